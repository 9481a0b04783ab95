/*
 * Stand-in for AndroidEventBus (org.simple:androideventbus), which no registry serves here.
 * The thread a subscriber runs on: MAIN (the main thread), POST (the posting thread).
 */
package org.simple.eventbus;

public enum ThreadMode {
    /**
     * AndroidEventBus also has ASYNC, which this stub lacks.
     */
    MAIN, POST
}
