package com.zenbevio.ld;

/**
 Runnable specifically used to exit the app.
 */
final class ExitTask implements Runnable {
    @Override
    public void run() {
        // Ends the whole process with status zero, skipping any remaining cleanup.
        System.exit(0);
    }
}
