/*
 * Background thread that hands queued byte arrays to a SocketListener in the order they were
 * added. enqueue adds a message and wakes the thread, while run holds the thread's own monitor,
 * empties the queue and then waits. Because run releases that monitor only inside wait(), enqueue
 * blocks until a drain has finished. stopThread clears the flag and interrupts the thread, which
 * breaks it out of the wait and ends the loop.
 */
package com.lanlaro.ct.net.socket;

import com.lanlaro.ct.util.DebugLog;

import java.util.LinkedList;
import java.util.Queue;

public class TcpWriterThread extends Thread {
    private static final String TAG = "TCP";
    /**
     * The flag is checked only after each drain-and-wait cycle, and clearing it alone does not
     * wake a waiting thread, which is why stopThread also interrupts.
     */
    private boolean running = true;
    private Queue<byte[]> messageQueue = new LinkedList<>();
    private SocketListener listener;

    public TcpWriterThread(SocketListener listener) {
        this.listener = listener;
    }

    public void stopThread() {
        running = false;
        this.interrupt();
    }

    public synchronized void enqueue(byte[] message) {
        // The bytes are decoded with the platform default charset, only for the log line.
        DebugLog.logError(TAG, "putMsg---->" + new String(message));
        messageQueue.offer(message);
        // After offer the size is at least 1, so notify always runs and wakes the waiting writer.
        if (messageQueue.size() != 0)
            this.notify();
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        super.run();
        synchronized (this) {
            // Drain queued messages, then sleep until enqueue() notifies or the thread is interrupted.
            while (running) {
                while (messageQueue.size() > 0) {
                    byte[] msg = messageQueue.poll();
                    if (listener != null) {
                        listener.onMessage(msg);
                    }
                }
                try {
                    // wait releases the monitor so enqueue can add messages; when it is notified,
                    // the outer loop checks the flag again and then drains.
                    this.wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the thread at once, and any messages still in the queue
                    // are never passed to the listener.
                    break;
                }
            }
        }
    }
}
