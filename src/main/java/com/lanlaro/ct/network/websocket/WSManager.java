/*
 * Keeps one process-wide WebSocket link alive, forwards successful server messages to registered
 * callbacks and reports connection outcomes to Firebase and Umeng. connect() opens the first URL,
 * and the SocketListener callbacks drive the state: onDisconnected and onError call
 * scheduleReconnect, which posts reconnectTask on a rotating URL, while onConnected replays the
 * last room message and cancels pending retries. Each outgoing ping queues a pong check that
 * forces a disconnect and reconnect when the server stays silent. The status, manuallyClosed flag,
 * socket and handler are shared between the caller's thread and the library's socket threads. The
 * listener list is static and guarded by its own lock.
 */
package com.lanlaro.ct.network.websocket;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanlaro.ct.AppConfig;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.bean.ControlPack;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.LocaleUtils;
import com.lanlaro.ct.util.AppInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketOpcode;
import com.neovisionaries.ws.client.WebSocketState;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WSManager {

    /**
     * Comma-joined record of tokens from go and go2 control messages, grown only by isDuplicateGo;
     * it is static and nothing in this class clears it.
     */
    private static String sentTokens = "start";
    /**
     * Set by sendMessage and sendDirect even when the socket is closed, so onConnected can replay
     * a room message that failed to go out.
     */
    public static String lastSentMessage;

    public enum WsStatus {
        CONNECT_SUCCESS, //连接成功
        CONNECT_FAIL,   //连接失败
        CONNECTING  //正在连接
    }
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = -1;

    /**
     * Passed to setFrameQueueSize on every socket built in connect and reconnectTask, bounding how
     * many outgoing frames the library queues before a send waits.
     */
    private static final int FRAME_QUEUE_SIZE = 5;
    private final String TAG = WSManager.class.getSimpleName();
    private WebSocket socket;
    private SocketListener listener;
    private boolean manuallyClosed = false;
    private WsStatus status;
    private static Handler mainHandler;
    /**
     * Bound to the Looper of the thread that first calls getInstance; the reconnect and pong
     * timers run there, so that thread must have a Looper.
     */
    private Handler handler = new Handler();

    /**
     * Attempts since the last successful connect; cancelReconnect resets it to 0, and it also
     * picks the URL and the analytics buckets.
     */
    private int reconnectCount = 0;
    /**
     * Nothing here changes this value, so each scheduled retry waits the same 1000 ms.
     */
    private long reconnectDelay = 1000;
    private long maxReconnectDelay = 60000;

    private static final int CONNECT_TIMEOUT_MS = 5000;


    /**
     * Stamped by onPongFrame and read by pongTimeoutChecker.
     */
    private static long lastPongTime;
    private static final int PONG_TIMEOUT_MS = 10000;

    /**
     * Runs 10 s after each ping. Example: ping at t=0 and pong at t=200 gives 10000-200=9800, not
     * above 10000, so nothing happens; with the last pong at t=-5000 the gap is 15000 and a
     * reconnect starts.
     */
    private Runnable pongTimeoutChecker = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastPongTime > PONG_TIMEOUT_MS) {
                DebugLog.logWarning(TAG, "服务端超过"+PONG_TIMEOUT_MS+"S未回复Pong,触发重连");
                // The old link's onDisconnected comes later and finds CONNECTING, so it does not
                // schedule a second reconnect. scheduleReconnect clears the flag that disconnect
                // sets, so this order must stay.
                disconnect();
                scheduleReconnect();
            }
        }
    };

    private WSManager() {
    }

    private WsStatus getStatus() {
        return status;
    }

    private void setStatus(WsStatus status) {
        this.status = status;
    }

    /**
     * Weak references keep a registered callback from being held alive here; cleared entries are
     * pruned in notifyListeners and removeListener.
     */
    private static ArrayList<WeakReference<MessageCallback>> listeners;


    /**
     * The first call also creates the listener list and the main-thread handler, so the static
     * notifyListeners and addListener need getInstance to have run first.
     */
    public static WSManager getInstance() {
        if (instance == null) {
            synchronized (WSManager.class) {
                if (instance == null) {
                    instance = new WSManager();
                    listeners = new ArrayList<>();
                    mainHandler = new Handler(AppContext.getInstance().getMainLooper());
                }
            }
        }
        return instance;
    }

    /**
     * Always starts on the first URL; the result arrives later through SocketListener, and if
     * socket creation throws, only a warning is logged and the status is left as it was.
     */
    public void connect() {
        // A connect after disconnect() (back from the background) clears manuallyClosed, so later drops reconnect again.
        manuallyClosed = false;
        try {
            currentUrl = AppConfig.WS_URLS[0];
            socket = new WebSocketFactory()
                    .createSocket(currentUrl, CONNECT_TIMEOUT_MS)
                    .setFrameQueueSize(FRAME_QUEUE_SIZE)
                    .setMissingCloseFrameAllowed(true)
                    .addListener(listener = new SocketListener()) // 设置监听器
                    .connectAsynchronously();
            setStatus(WsStatus.CONNECTING);
            // A ping every 3000 ms; onFrameSent hooks each one into the pong check.
            socket.setPingInterval(3000); 
            DebugLog.logError(TAG, "第一次连接");
        } catch (IOException e) {
            DebugLog.logWarning(TAG, e.getMessage());
        }
    }

    public boolean isConnected() {
        return socket != null && socket.isOpen();
    }
    /**
     * URL of the latest attempt; reportEvent sends it as "ws".
     */
    private String currentUrl;

    /**
     * The CONNECTING guard keeps one attempt pending. onError and onDisconnected leave CONNECTING
     * as it is, unless a connect itself failed, so an old link that errs or drops after a
     * reconnect was scheduled does not schedule a second one.
     */
    public void scheduleReconnect() {
        manuallyClosed = false;
        // A null socket means connect never built one, and an open socket needs no retry.
        if(socket==null||socket.isOpen()){
            return;
        }
        if(getStatus()==WsStatus.CONNECTING){
            return;
        }
        reconnectCount++;
        setStatus(WsStatus.CONNECTING);
        long delay = reconnectDelay;
        // Cycles over the first four URLs, two attempts each: counts 1..10 give indexes
        // 0,1,1,2,2,3,3,0,0,1, so AppConfig.WS_URLS needs at least four entries.
        int index = (reconnectCount % 8 ) / 2;
        currentUrl = AppConfig.WS_URLS[index];
        DebugLog.logError(TAG, "准备开始第"+reconnectCount+"次重连,重连间隔"+delay+" -- url"+ currentUrl);
        // Runs reconnectTask on handler's Looper after the fixed delay; cancelReconnect removes it
        // once a link succeeds.
        handler.postDelayed(reconnectTask, delay);
    }

    /**
     * Builds a fresh socket and SocketListener for currentUrl, replacing the old socket reference;
     * the status stays CONNECTING until onConnected or a failing onError changes it.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            try {
                DebugLog.logWarning(TAG,"重连地址"+currentUrl);
                socket = new WebSocketFactory()
                        .createSocket(currentUrl, CONNECT_TIMEOUT_MS)
                        .setFrameQueueSize(FRAME_QUEUE_SIZE)
                        .setMissingCloseFrameAllowed(true)
                        .addListener(listener = new SocketListener()) // 设置监听器
                        .connectAsynchronously();
                socket.setPingInterval(3000);
            } catch (IOException e) {
                DebugLog.logWarning(TAG, e.getMessage());
            }
        }
    };

    /**
     * Adding the same callback twice stores two entries, and it is then notified twice per
     * message.
     */
    public void addListener(MessageCallback listener) {
        // The socket's reading thread walks this list in notifyListeners, so each use holds its lock.
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Drops a repeated go control message, otherwise sends like sendDirect. A message sent while
     * the socket is closed is not queued: it is only logged and reported as a WebSocketError event
     * with country, network and user id.
     */
    public void sendMessage(String message) {
        lastSentMessage = message;
        if (socket != null && socket.isOpen()) {
            if (isDuplicateGo(message)) {
                DebugLog.logWarning("Bug", "Ignored go---->" + message);
                return;
            }
            socket.sendText(message);
            lastSentMessage = message;
            DebugLog.logWarning(TAG, "Sent---->" + message);

        } else {
            DebugLog.logWarning(TAG, "SentError---->" + message);
            Bundle bundle = new Bundle();
            bundle.putString("country", LocaleUtils.getCountryCode());
            bundle.putString("network",AppInfo.getNetworkType());
            bundle.putString("uid", SessionManager.getInstance().getUserInfo().id);
            FirebaseAnalytics.getInstance(AppContext.getInstance()).logEvent("WebSocketError", bundle);

            HashMap<String,String> umengParams = new HashMap<>();
            umengParams.put("country", LocaleUtils.getCountryCode());
            umengParams.put("network",AppInfo.getNetworkType());
            umengParams.put("uid", SessionManager.getInstance().getUserInfo().id);
            MobclickAgent.onEvent(AppContext.getInstance(),"websocketError",umengParams);

        }
    }

    /**
     * Same as sendMessage but without the duplicate go check.
     */
    public void sendDirect(String message) {
        lastSentMessage = message;
        if (socket != null && socket.isOpen()) {

            socket.sendText(message);
            lastSentMessage = message;
            DebugLog.logWarning(TAG, "Sent---->" +message );

        } else {
            DebugLog.logWarning(TAG, "SentError---->" +message );
            Bundle bundle = new Bundle();
            bundle.putString("country", LocaleUtils.getCountryCode());
            bundle.putString("network",AppInfo.getNetworkType());
            bundle.putString("uid", SessionManager.getInstance().getUserInfo().id);
            FirebaseAnalytics.getInstance(AppContext.getInstance()).logEvent("WebSocketError", bundle);

            HashMap<String,String> umengParams = new HashMap<>();
            umengParams.put("country", LocaleUtils.getCountryCode());
            umengParams.put("network",AppInfo.getNetworkType());
            umengParams.put("uid", SessionManager.getInstance().getUserInfo().id);
            MobclickAgent.onEvent(AppContext.getInstance(),"websocketError",umengParams);

        }
    }

    /**
     * Removes only the first entry pointing at this callback, pruning cleared entries passed on
     * the way; addListener wraps every callback, so no entry is null.
     */
    public void removeListener(MessageCallback listener) {
        synchronized (listeners) {
            Iterator<WeakReference<MessageCallback>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<MessageCallback> next = iterator.next();
                if (next == null)
                    break;

                if (next.get() == null) {
                    iterator.remove();
                }
                if (next.get() == listener) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * A new instance is attached to each socket; its callbacks run on the library's threads, not
     * the main thread.
     */
    class SocketListener extends WebSocketAdapter {

        @Override
        public void onFrameSent(WebSocket websocket, WebSocketFrame frame) throws Exception {
            super.onFrameSent(websocket, frame);
            if (frame.getOpcode() == WebSocketOpcode.PING) { // Ping帧
                // With pings every 3000 ms, about three or four checks are pending at once;
                // disconnect removes them all.
                handler.postDelayed(pongTimeoutChecker, PONG_TIMEOUT_MS);
            }
        }

        @Override
        public void onPongFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            super.onPongFrame(websocket, frame);
            lastPongTime = System.currentTimeMillis();
        }

        @Override
        public void onPingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            DebugLog.logWarning(TAG,"onPingFrame");
            super.onPingFrame(websocket, frame);
        }

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            DebugLog.logError(TAG, "连接成功");
            setStatus(WsStatus.CONNECT_SUCCESS);

            // Only the last message, and only if it carries the appClientRoom action, is replayed;
            // it goes through sendMessage and so through the duplicate go check.
            if(!TextUtils.isEmpty(lastSentMessage)&&lastSentMessage.contains("\"action\":\"appClientRoom\"")) {
                sendMessage(lastSentMessage);
            }else{
                DebugLog.logWarning(TAG,"回到前台后不重发控制数据:"+(TextUtils.isEmpty(lastSentMessage)?"null":lastSentMessage));
            }
            if(!connectSuccessReported){
                // Buckets the attempts: 0 gives "0", 3 gives "<10", 12 gives ">=10"; the flag
                // below keeps this to one report per instance.
                String value = reconnectCount == 0 ? "0" : reconnectCount < 10 ? "<10" : ">=10";
                reportEvent(connectSuccessEvent,value,"");
                connectSuccessReported = true;
            }
            // Resets the count and removes a pending reconnectTask, so a queued retry cannot
            // replace the live socket.
            cancelReconnect();
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
            DebugLog.logError(TAG, "断开连接");
            // Leaves CONNECTING intact so that scheduleReconnect sees a retry already pending and
            // does not post another.
            if (getStatus() != WsStatus.CONNECTING) {
                setStatus(WsStatus.CONNECT_FAIL);
            }
            // After disconnect() set manuallyClosed, the drop is deliberate and no retry is
            // scheduled; connect or scheduleReconnect clear the flag again.
            if (!manuallyClosed) {
                scheduleReconnect();
            }
        }

        @Override
        public void onError(WebSocket websocket, WebSocketException exception) throws Exception {
            super.onError(websocket, exception);
            DebugLog.logError(TAG, "连接错误" + exception.getError() + "_" + exception.getMessage());
            // A failed connect leaves its socket CLOSED; an open link's error keeps it OPEN or CLOSING.
            if (getStatus() != WsStatus.CONNECTING || websocket.getState() == WebSocketState.CLOSED) {
                setStatus(WsStatus.CONNECT_FAIL);
            }
            // Only the first error of this instance is reported.
            if(!connectFailReported){
                reportEvent(connectFailEvent,"",exception.getError()+"_"+exception.getMessage());
                connectFailReported = true;
            }
            if(!seriousFailReported){
                // Reported once, at the first error after more than 10 attempts, for example the
                // 11th.
                if(reconnectCount > 10){
                    reportEvent(connectFailSeriousEvent,"",exception.getError()+"_"+exception.getMessage());
                    seriousFailReported = true;
                }
            }
            // Runs even after a manual disconnect; it returns early while CONNECTING unless the
            // status was just set to CONNECT_FAIL above.
            scheduleReconnect();
        }

        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            super.onTextMessage(websocket, text);
            // The text must be a JSON object with a numeric "code". Only code 0 reaches the
            // listeners; any other code shows a toast instead, posted to the main looper because
            // this runs on the socket's reading thread.
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(text);
            // Text that is not an object, or an object without "code", makes these calls throw,
            // and the exception leaves onTextMessage.
            JsonElement code = element.getAsJsonObject().get("code");
            if(code.getAsInt() == 0){
                notifyListeners(CODE_SUCCESS,text);
            }else{
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppContext.getInstance(), R.string.network_exception_data,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Each live callback gets its own main-thread post, in registration order. The posted task
     * holds the callback strongly, so a callback removed after the post still receives that
     * message.
     */
    public static void notifyListeners(final int code, final String message) {
        synchronized (listeners) {
            Iterator<WeakReference<MessageCallback>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<MessageCallback> next = iterator.next();
                if (next == null)
                    break;

                final MessageCallback listener = next.get();
                if (listener == null) {
                    iterator.remove();
                    continue;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(listener!=null){
                            listener.onSocketMessage(code,message);
                            DebugLog.logWarning("WSManager",message);
                        }

                    }
                });

            }
        }
    }

    public interface MessageCallback {
        void onSocketMessage(int code, String message);
    }


    private static WSManager instance;

    /**
     * Go and go2 messages are rejected when their token is already in sentTokens, and recorded
     * otherwise; other control messages are rejected when a go already recorded their token but
     * are never recorded themselves. Messages without "control" always pass. Control messages are
     * parsed with Gson into ControlPack to read the token.
     */
    private boolean isDuplicateGo(String json) {
        if(json.contains("{\"control\":\"go\"")||json.contains("{\"control\":\"go2\"")){
            if(sentTokens.contains(new Gson().fromJson(json, ControlPack.class).getData().getToken())){
                DebugLog.logWarning("Bug","This go had sent----->"+json);
                return true;
            }
            sentTokens += new Gson().fromJson(json, ControlPack.class).getData().getToken()+",";
            DebugLog.logWarning("Bug",sentTokens);
        }else if(json.contains("control")){
            String token = new Gson().fromJson(json, ControlPack.class).getData().getToken();
            if(sentTokens.contains(token)){
                DebugLog.logWarning("Bug","Game go sent----->"+json);
                return true;
            }

        }

        return false;
    }
    /**
     * Event names shared by Firebase and Umeng in reportEvent.
     */
    private static String connectSuccessEvent = "WbConnectSuc";
    private static String connectFailEvent = "WbConnectFail";
    private static String connectFailSeriousEvent = "WbConnectFailSerious";

    /**
     * Each flag limits its event to one report per WSManager instance; nothing here resets them.
     */
    private boolean connectSuccessReported;
    private boolean connectFailReported;
    private boolean seriousFailReported;

    /**
     * reconnectTimes goes out only when non-empty. The same fields are sent to Firebase and
     * Umeng.
     */
    private void reportEvent(String event, String reconnectTimes, String detail) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", SessionManager.getInstance().getUserInfo().id);
        bundle.putString("country", LocaleUtils.getCountryCode());
        bundle.putString("network",AppInfo.getNetworkType());
        bundle.putString("ws",currentUrl);
        bundle.putString("msg",detail);
        if(!TextUtils.isEmpty(reconnectTimes)) bundle.putString("reconnectTimes",reconnectTimes);
        FirebaseAnalytics.getInstance(AppContext.getInstance()).logEvent(event, bundle);

        HashMap<String,String> umengParams = new HashMap<>();
        umengParams.put("uid", SessionManager.getInstance().getUserInfo().id);
        umengParams.put("country", LocaleUtils.getCountryCode());
        umengParams.put("network",AppInfo.getNetworkType());
        umengParams.put("ws",currentUrl);
        umengParams.put("msg",detail);
        if(!TextUtils.isEmpty(reconnectTimes)) umengParams.put("reconnectTimes",reconnectTimes);
        MobclickAgent.onEvent(AppContext.getInstance(),event,umengParams);
    }

    /**
     * Marks the close as deliberate so onDisconnected does not reconnect, and drops the queued pong
     * checks so none reconnects later. It does not cancel an already posted reconnectTask.
     */
    public void disconnect() {
        manuallyClosed = true;
        handler.removeCallbacks(pongTimeoutChecker);
        if (socket != null) {
            socket.disconnect();
        }
    }

    /**
     * Called from onConnected, so the next drop starts the URL rotation and attempt count from
     * zero.
     */
    private void cancelReconnect() {
        reconnectCount = 0;
        handler.removeCallbacks(reconnectTask);
    }

}
