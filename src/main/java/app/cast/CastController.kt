package app.cast

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.mediarouter.media.MediaRouteSelector
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import runnables.StatusRunnable
import tech.galmeto.anyvideo.CastDevicePickerFragment
import tech.galmeto.anyvideo.MainActivity

/**
 * Bridges Flutter and Google Cast: a method channel for control calls and an
 * event channel for status updates.
 *
 * All [CastContext], [CastSession], and [RemoteMediaClient] calls occur
 * on the main thread.
 */
class CastController(
    @JvmField val activity: MainActivity,
    messenger: BinaryMessenger,
) {

    // -------------------------------------------------------------------------
    // Channels
    // -------------------------------------------------------------------------

    @JvmField val controlChannel =
        MethodChannel(messenger, "tech.galmeto.anyvideo/cast")
    @JvmField val eventChannel = EventChannel(messenger, "tech.galmeto.anyvideo/cast/events")

    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()
    @JvmField var reconnectEnabled = true
    val remoteMediaListener = MediaQueueListener(this)

    // -------------------------------------------------------------------------
    // State — all accessed on the main thread.
    // -------------------------------------------------------------------------

    @JvmField var castContext: CastContext? = null
    @JvmField var statusListener: EventChannel.EventSink? = null
    @JvmField var pendingCallback: MethodChannel.Result? = null
    @JvmField var loadArguments: Map<String, Any?>? = null
    @JvmField var released: Boolean = false
    @JvmField var attemptCount: Int = 0
    @JvmField var connecting: Boolean = false

    /**
     * The current [RemoteMediaClient]. [remoteMediaListener] is moved along
     * on every session switch so we always drain from the live object.
     */
    @JvmField var remoteMediaClient: RemoteMediaClient? = null

    // -------------------------------------------------------------------------
    // Runnables
    // -------------------------------------------------------------------------

    @JvmField val castStateListener = CommandHandler(this)

    /**
     * Guards a pending play request; removed when the request resolves.
     */
    @JvmField val timeoutRunnable = TimeoutTask(this, 0)

    /**
     * Status heartbeat, restarted whenever a session becomes ready while
     * [reconnectEnabled] is set.
     */
    @JvmField val statusRunnable = StatusRunnable(this, 3)

    // -------------------------------------------------------------------------
    // Session listener
    // -------------------------------------------------------------------------

    @JvmField val sessionListener = CastSessionCallbacks(this)

    // -------------------------------------------------------------------------
    // Init
    // -------------------------------------------------------------------------

    init {
        controlChannel.setMethodCallHandler(CommandHandler(this))
        eventChannel.setStreamHandler(CastSessionCallbacks(this))
    }

    // -------------------------------------------------------------------------
    // Operations
    // -------------------------------------------------------------------------

    /**
     * Attaches to a ready session: follows its media client, sends any pending
     * load, pushes status, and restarts the heartbeat.
     */
    fun onSessionReady(session: CastSession) {
        // Cleared first so the status pushed below no longer reports the local connecting flag.
        connecting = false
        setRemoteMediaClient(session.remoteMediaClient)
        // Loading runs before the status push, so the first status already reflects the load
        // request.
        loadMedia()
        sendStatus()
        if (reconnectEnabled) {
            // Removing before posting keeps at most one queued heartbeat, even when sessions
            // become ready repeatedly.
            mainHandler.removeCallbacks(statusRunnable)
            mainHandler.post(statusRunnable)
        }
    }

    /** Pushes a fresh status update to the Flutter event channel. */
    fun sendStatus() {
        // After release no events reach Flutter.
        if (released) return
        statusListener?.success(buildStatus())
    }

    /** Completes the pending play future with the given error and clears it. */
    fun failPending(code: String, message: String) {
        // The timeout is removed first so it cannot fire for a request that is already resolved.
        mainHandler.removeCallbacks(timeoutRunnable)
        val callback = pendingCallback
        // Fields are cleared before the error is delivered, so anything the callback triggers sees
        // no pending request.
        pendingCallback = null
        loadArguments = null
        callback?.error(code, message, null)
    }

    /**
     * Calls [RemoteMediaClient.load] for the media in [loadArguments] and hands
     * the result to [pendingCallback].
     * Must be called on the main thread.
     */
    fun loadMedia() {
        // Any missing piece returns without touching loadArguments or pendingCallback, so the
        // request stays queued and the next onSessionReady retries it.
        val arguments = loadArguments ?: return
        val callback = pendingCallback ?: return
        val context = castContext ?: return
        val sessionManager = context.sessionManager
        val session = sessionManager?.currentCastSession ?: return
        val client = session.remoteMediaClient ?: return
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            putString(MediaMetadata.KEY_TITLE, arguments["title"] as? String ?: "AnyVideo")
            // Only pass https cover images to Cast.
            val posterUri = Uri.parse(arguments["poster"] as? String ?: "")
            if (posterUri?.scheme == "https" && !posterUri.host.isNullOrEmpty()) {
                addImage(WebImage(posterUri))
            }
        }
        // The url argument must be present and a String; otherwise this cast throws.
        val info = MediaInfo.Builder(arguments["url"] as String)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType(
                if (arguments["kind"] == "hls") "application/x-mpegurl" else "video/mp4",
            )
            .setMetadata(metadata)
            // Read back as `movieId` in the status map.
            .setCustomData(
                JSONObject().put(
                    "anyvideo_movie_id",
                    arguments["movieId"] as? String ?: "",
                ),
            )
            .build()
        // Cleared before the load is sent so a later onSessionReady cannot send the same request
        // twice; pendingCallback stays set and is handed to the result adapter below.
        loadArguments = null
        // A missing positionMs starts at 0, and a negative one is clamped, so -500 becomes 0.
        val loadData = MediaLoadRequestData.Builder()
            .setMediaInfo(info).setAutoplay(true)
            .setCurrentTime(((arguments["positionMs"] as? Number)?.toLong() ?: 0L).coerceAtLeast(0L))
            .build()
        val result = client.load(loadData)
        result.setResultCallback(CastResultCallback(this, callback, 0))
    }

    // -------------------------------------------------------------------------
    // Listener
    // -------------------------------------------------------------------------

    /** Switches from one [RemoteMediaClient] to another, unregistering
     * the listener from the outgoing client and registering on the incoming one.  */
    fun setRemoteMediaClient(client: RemoteMediaClient?) {
        val current = remoteMediaClient
        // The same client is left alone so the listener is never registered twice on it.
        if (current === client) return
        val listener = remoteMediaListener
        if (current != null) {
            // The outgoing client is unregistered before the swap so only the live client feeds
            // remoteMediaListener.
            current.unregisterCallback(listener)
        }
        remoteMediaClient = client
        client?.registerCallback(listener)
    }

    // -------------------------------------------------------------------------
    // Device picker
    // -------------------------------------------------------------------------

    fun showDevicePicker() {
        val host = activity
        // Refuses to show the picker once the activity has saved its state.
        if (host.supportFragmentManager.isStateSaved) {
            throw IllegalStateException()
        }
        // The tag check keeps a second picker from stacking on top of an open one.
        if (host.supportFragmentManager.findFragmentByTag(
                "anyvideo-cast-picker",
            ) != null
        ) return
        val fragment = CastDevicePickerFragment()
        val selectorBuilder = MediaRouteSelector.Builder().apply {
            addControlCategory(
                CastMediaControlIntent.categoryForCast(
                    CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID,
                ),
            )
        }
        fragment.setRouteSelector(selectorBuilder.build())
        fragment.show(host.supportFragmentManager, "anyvideo-cast-picker")
    }

    // -------------------------------------------------------------------------
    // Status
    // -------------------------------------------------------------------------

    fun buildStatus(): Map<String, Any?> {
        val context = castContext
        val session = context?.sessionManager?.currentCastSession
        val client = session?.remoteMediaClient
        val info = client?.mediaInfo
        val metadata = info?.metadata

        return mapOf(
            "available" to activity.isPlayServicesAvailable(),
            "connected" to (session?.isConnected ?: false),
            "connecting" to
                if (connecting) true else context?.castState == CastState.CONNECTING,
            "deviceName" to session?.castDevice?.friendlyName,
            "title" to metadata?.getString(MediaMetadata.KEY_TITLE),
            "url" to client?.mediaInfo?.let { it.contentId ?: "" },
            "movieId" to client?.mediaInfo?.customData?.optString("anyvideo_movie_id", ""),
            "error" to
                if (client?.idleReason == MediaStatus.IDLE_REASON_ERROR) {
                    "The TV could not play this source. Try another direct player."
                } else null,
            "poster" to metadata?.images?.firstOrNull()?.url?.toString(),
            "positionMs" to (client?.approximateStreamPosition ?: 0L),
            "durationMs" to (client?.streamDuration ?: 0L),
            "playing" to (client?.isPlaying ?: false),
            "buffering" to (client?.isBuffering ?: false),
        )
    }

    // -------------------------------------------------------------------------
    // Utilities
    // -------------------------------------------------------------------------

    /**
     * Obtains the shared [CastContext] and calls [onReady] with it.
     *
     * Uses [CastContext.getSharedInstance], which returns a task; both
     * success and failure listeners are registered on it.
     *
     * @param error  callback for Cast SDK failure.
     * @param onReady invoked with the [CastContext] once available.
     */
    fun connect(
        error: MethodChannel.Result?,
        onReady: (CastContext) -> Unit,
    ) {
        // After release neither callback runs.
        if (released) return
        val host = activity
        if (!host.isPlayServicesAvailable()) {
            error?.error(
                "CAST_UNAVAILABLE",
                "Google Cast requires Google Play services on a compatible phone.",
                null,
            )
            return
        }
        val context = castContext
        // A cached context is reused, so the session listener below is added only on the first
        // successful fetch.
        if (context != null) {
            onReady(context); return
        }

        try {
            // Task listeners added without an executor run on the main thread, keeping castContext
            // writes on the main thread.
            CastContext.getSharedInstance(host, executor)
                .addOnSuccessListener { shared -> Dispatcher(this, 0, onReady).invoke(shared) }
                .addOnFailureListener(
                    UnavailableCallback(error),
                )
        } catch (e: Exception) {
            // A synchronous throw from getSharedInstance is reported with the same code as an
            // asynchronous failure.
            error?.error(
                "CAST_UNAVAILABLE",
                "Google Cast is unavailable on this device.",
                null,
            )
        }
    }
}
