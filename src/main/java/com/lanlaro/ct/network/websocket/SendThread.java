package com.lanlaro.ct.network.websocket;

import android.os.Handler;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class SendThread {
    private static final String TAG = "WebSocket";
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int FRAME_QUEUE_SIZE = 5;

    /**
     * Replaced by each reconnect attempt, so send and reconnect always act on the latest socket.
     */
    private WebSocket webSocket;
    /**
     * Changed only through setStopped; while it is true, send drops every command.
     */
    private boolean stopped;
    private Callback callback;
    /**
     * Static, so all instances share it; each constructor rebinds it to the main looper.
     */
    private static Handler mainHandler;
    private SocketListener webSocketListener;
    private volatile boolean closed = false;
    private String host;
    private int port;
    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper. The
     * constructor must therefore run on a thread that has one, and reconnectTask runs on that
     * thread.
     */
    private Handler handler = new Handler();
    private int retryCount = 0;//如果连接失败后，重试的次数
    /**
     * Fixed, so each attempt starts 1000 ms after its reconnect call, with no backoff.
     */
    private long retryDelay = 1000;//重试的间隔
    /**
     * Stays null if the constructor fails to create the socket. CONNECTING blocks new reconnect
     * attempts until the listener sets success or failure.
     */
    private WsStatus status;

    public enum WsStatus {
        CONNECT_SUCCESS,//连接成功
        CONNECT_FAIL,//连接失败
        CONNECTING//连接中
    }

    /**
     * Builds a new socket and a new listener with the same settings as the constructor, since each
     * attempt connects a fresh WebSocket object. A creation failure is only logged.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            try {
                webSocket = new WebSocketFactory()
                        .createSocket("ws://" + host + ":" + port, CONNECT_TIMEOUT)
                        .setFrameQueueSize(FRAME_QUEUE_SIZE)
                        .setMissingCloseFrameAllowed(true)
                        .addListener(webSocketListener = new SocketListener())
                        .connectAsynchronously();
            } catch (IOException e) {
                DebugLog.logWarning(TAG, e.getMessage());
            }
        }
    };

    /**
     * Zeroes the attempt count and cancels any reconnect still waiting on handler.
     */
    private void resetRetry() {
        retryCount = 0;
        handler.removeCallbacks(reconnectTask);
    }

    private WsStatus getStatus() {
        return status;
    }

    private void setStatus(WsStatus status) {
        this.status = status;
    }

    public void close() {
        disconnect();
    }

    /**
     * Asks the socket to close, then reports 30 to the callback on the calling thread; callback
     * must be non-null.
     */
    public void disconnect() {
        closed = true;
        if (webSocket != null) {
            webSocket.disconnect();
        }
        callback.onResult(30, "");
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Connects at once. On IOException the error is logged, webSocket stays null and status stays
     * unset, so later reconnect calls return without acting.
     */
    public SendThread(Callback callback, String host, int port) {
        this.callback = callback;
        this.host = host;
        this.port = port;
        closed = false;
        mainHandler = new Handler(AppContext.getInstance().getMainLooper());

        try {
            webSocket = new WebSocketFactory()
                    .createSocket("ws://" + host + ":" + port, CONNECT_TIMEOUT)
                    .setFrameQueueSize(FRAME_QUEUE_SIZE)
                    .setMissingCloseFrameAllowed(true)
                    .addListener(webSocketListener = new SocketListener())
                    .connectAsynchronously();
            setStatus(WsStatus.CONNECTING);
            DebugLog.logWarning(TAG, "第一次连接");
        } catch (IOException e) {
            DebugLog.logWarning(TAG, e.getMessage());
        }
    }

    /**
     * Gives up after four attempts: the count goes from 1 to 4 across calls, and the fifth call
     * sees 4 > 3, resets the count and cancels pending work. With no network it reports -2 and
     * stops the same way. It does nothing while there is no socket, while the socket is open, or
     * while an attempt is already under way.
     */
    public void reconnect() {
        if (retryCount > 3) {
            closed = true;
            resetRetry();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            retryCount = 0;
            closed = true;
            //主动关闭
            callback.onResult(-2, "");
            resetRetry();
            return;
        }

        if (webSocket == null || webSocket.isOpen() || getStatus() == WsStatus.CONNECTING) {
            return;
        }
        retryCount++;
        setStatus(WsStatus.CONNECTING);
        long delay = retryDelay;
        DebugLog.logWarning(TAG, "准备开始第" + retryCount + "次重连" + ",重连间隔" + delay + " -- url" + "ws://" + host + ":" + port);
        handler.postDelayed(reconnectTask, delay);
    }

    /**
     * Commands sent while stopped, or before the socket opens, are dropped rather than queued.
     */
    public void send(String cmd) {
        if (stopped) {
            DebugLog.logWarning(TAG, "Ignored!!");
            return;
        }
        if (webSocket != null && webSocket.isOpen()) {
            webSocket.sendText(cmd);
            DebugLog.logWarning(TAG, "Sent------>" + cmd);
        }
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * Result codes used in this class: 0 connected, -1 error or disconnected, -2 no network, 10
     * text message with its payload, 30 disconnect requested.
     */
    public interface Callback {
        void onResult(int resultType, String response);
    }

    class SocketListener extends WebSocketAdapter {

        @Override
        public void onSendingHandshake(WebSocket webSocket, String requestLine, List<String[]> headers) throws Exception {
            super.onSendingHandshake(webSocket, requestLine, headers);
            StringBuilder sBuilder = new StringBuilder();
            for (String[] header : headers) {
                for (String s : header) {
                    sBuilder.append(s);
                }
            }
            DebugLog.logWarning(TAG, "requestLine:" + requestLine + "\nheaders:" + sBuilder.toString());
        }

        @Override
        public void onTextFrame(WebSocket webSocket, WebSocketFrame frame) throws Exception {
            super.onTextFrame(webSocket, frame);
            DebugLog.logWarning(TAG, "OnTextFrame");
        }

        @Override
        public void onConnected(WebSocket webSocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(webSocket, headers);
            DebugLog.logWarning(TAG, "连接成功");
            setStatus(WsStatus.CONNECT_SUCCESS);
            callback.onResult(0, "");
        }

        @Override
        public void onError(WebSocket webSocket, WebSocketException cause) throws Exception {
            super.onError(webSocket, cause);
            DebugLog.logWarning(TAG, "连接错误");
            setStatus(WsStatus.CONNECT_FAIL);
            callback.onResult(-1, "");
        }

        @Override
        public void onTextMessage(WebSocket webSocket, final String text) throws Exception {
            super.onTextMessage(webSocket, text);
            DebugLog.logWarning(TAG, "Recv----" + "->" + text);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(10, text);
                }
            });
        }

        @Override
        public void onDisconnected(WebSocket webSocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(webSocket, serverCloseFrame, clientCloseFrame, closedByServer);
            DebugLog.logWarning(TAG, "断开连接");
            setStatus(WsStatus.CONNECT_FAIL);
            callback.onResult(-1, "");
        }
    }
}
