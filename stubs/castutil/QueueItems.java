package castutil;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Cast SDK's conversions between id arrays and lists. */
public final class QueueItems {

    public static ArrayList<Integer> asList(int[] ids) {
        ArrayList<Integer> list = new ArrayList<>(ids.length);
        for (int id : ids) {
            list.add(id);
        }
        return list;
    }

    public static int[] toIntArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
