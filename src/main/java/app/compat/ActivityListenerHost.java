package app.compat;

public interface ActivityListenerHost {

	void addActivityListener(D.a_2 listener);

	void removeActivityListener(D.a_2 listener);
}
