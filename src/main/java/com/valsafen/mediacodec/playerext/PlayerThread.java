/*
 * A single daemon thread takes integer messages from a queue in FIFO order and runs handleMessages
 * for each while holding a reentrant lock. Subclasses override handleMessages. Other threads take
 * the same lock through lock and unlock to keep their work out of message handling. start must be
 * called before any message is handled, and quit empties the queue and queues a stop marker.
 */
package com.valsafen.mediacodec.playerext;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A worker thread handling integer messages in order. Messages are handled under the thread's
 * lock, which others take to keep their work from interleaving with a message.
 */
public class PlayerThread {
    /**
     * Integer.MIN_VALUE is reserved: sending it as a message stops the thread.
     */
    private static final int QUIT = Integer.MIN_VALUE;
    private final LinkedBlockingDeque<Integer> messages = new LinkedBlockingDeque<>();
    private final ReentrantLock lock = new ReentrantLock();
    private final Thread thread;

    /** The owner is not used; the priority is a java.lang.Thread priority. */
    public PlayerThread(Object owner, int priority, String name) {
        thread = new Thread(this::loop, name);
        // Clamped to the Thread priority range 1..10, so 15 becomes 10.
        thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
        thread.setDaemon(true);
    }

    public void start() {
        thread.start();
    }

    public void quit() {
        // Pending messages are discarded and the thread stops after its current one; messages sent
        // later queue behind the marker and are never handled.
        messages.clear();
        messages.add(QUIT);
    }

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }

    /** Queues the message, dropping the same message if it is still waiting. */
    public void removeAndSendMessage(int message) {
        // Moves a repeated message to the back: with 1 and 2 queued, sending 1 gives 2 then 1. A
        // message already being handled is not affected.
        messages.removeFirstOccurrence(message);
        messages.add(message);
    }

    public void handleMessages(int message) {
    }

    private void loop() {
        try {
            while (true) {
                int message = messages.take();
                if (message == QUIT) return;
                lock.lock();
                try {
                    // The lock is released even if this throws, but an exception other than an
                    // interrupt ends the thread.
                    handleMessages(message);
                } finally {
                    lock.unlock();
                }
            }
        } catch (InterruptedException e) {
            // An interrupt while waiting ends the loop; the interrupt flag is restored.
            Thread.currentThread().interrupt();
        }
    }
}
