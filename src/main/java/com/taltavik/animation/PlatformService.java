/*
 * Gathers static helpers that the game calls from any thread: blocking HTTP requests, a queue of
 * error reports, a text hash with a lookup cache, random numbers from GameManager.instance.random,
 * and the switch for the background game loop. Loading the class starts a thread that runs for the
 * life of the process. Every ten seconds it posts any queued error reports through httpRequest and
 * then drops the ones it sent. httpRequest is synchronized, and it shares the fields
 * responseReceived and serverResponse with the network listener callbacks. The calling thread
 * sleeps in 200 ms steps until a callback sets responseReceived.
 */
package com.taltavik.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.taltavik.debug.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

public final class PlatformService {
    /**
     * Maps each hash from computeHash back to the text that produced it. It stays null until init
     * runs.
     */
    public static Properties<Integer, String> hashCache;
    /**
     * Network callbacks write this flag and the requesting thread polls it, so it is volatile.
     */
    static volatile boolean responseReceived;
    private static Bitmap2 pendingState;
    /**
     * Not volatile, but each callback writes it before the volatile write of responseReceived, so
     * the waiting thread sees the value once it sees the flag set.
     */
    static String serverResponse;
    /**
     * While true, httpRequest keeps waiting before it sends anything.
     */
    private static volatile boolean requestsPaused;
    private static volatile boolean requestInProgress;
    /**
     * Callers lock on this object whenever they read or change it. reportError adds only while the
     * size is at most 10, so the queue holds at most 11 reports.
     */
    public static ObjectList<ErrorReport> errorLog = new ObjectList<>();

    // Background thread that uploads the collected error reports every ten seconds
    static {
        try {
            (new Thread() {
                public final void run() {
                    while(true) {
                        try {
                            if (errorLog.items.size() > 0) {
                                // Each post starts with the platform name, the game version and
                                // the device id, then appends numbered fields for each report.
                                String params = "name=" + GameManager.instance.getPlatform() + "&platform=android&version=" + GameManager.instance.getVersion() + "&device=" + PlatformService.getDeviceId() + "&";
                                int reportCount = 0;
                                int sentCount;

                                synchronized (errorLog) {
                                    // The count is taken under the lock, so reports queued during
                                    // the upload lie past sentCount and survive the clear below.
                                    sentCount = errorLog.items.size();
                                    for(int index = 0; index < sentCount; ++index) {
                                        ErrorReport report = errorLog.get(index);
                                        if (report != null && report.exception != null) {
                                            // A report with no exception gets no fields and uses
                                            // no index. With three queued reports where the second
                                            // lacks an exception, the post holds title0 and
                                            // title1, reportCount is 2, sentCount is 3, and all
                                            // three are cleared.
                                            params = params + "title" + reportCount + "=" + encodeParam(report.title) + "&exception" + reportCount + "=" + encodeParam(report.exception) + "&stacktrace" + reportCount + "=" + encodeParam(Arrays.toString(report.exception.getStackTrace())) + "&innerexception" + reportCount + "=" + encodeParam(report.exception.getLocalizedMessage()) + "&data" + reportCount + "=&";
                                            ++reportCount;
                                        }
                                    }
                                }

                                PlatformService.httpRequest("http://www.studio.example/misc/reporterror.php", params + "reportCount=" + reportCount);
                                // The sent reports are removed after the request returns, whether or
                                // not the server accepted it; reports queued meanwhile stay.
                                synchronized (errorLog) {
                                    errorLog.items.subList(0, sentCount).clear();
                                }
                            }
                        } catch (Exception e) {
                            Logger.logException("ReportError Thread", e);
                            // When a pass fails, the exception is posted straight away as a single
                            // report and does not enter the queue. The queue is not cleared, so
                            // its reports are tried again on the next pass.
                            PlatformService.httpRequest("http://www.studio.example/misc/reporterror.php", "name=" + GameManager.instance.getPlatform() + "&platform=android&version=" + GameManager.instance.getVersion() + "&device=" + PlatformService.getDeviceId() + "&title=ErrorReporting&exception=" + encodeParam(e) + "&stacktrace=" + encodeParam(Arrays.toString(e.getStackTrace())) + "&innerexception=" + encodeParam(e.getLocalizedMessage()) + "&data=");
                        }

                        // The pause runs after every pass, including passes that found nothing to
                        // send.
                        PlatformService.sleepThread(10000);
                    }
                }
            }).start();
        } catch (Exception e) {
            // If the thread cannot be started, the failure is only logged, and queued reports are
            // never uploaded.
            Logger.logException("ReportErrorStart", e);
        }
    }

    /**
     * Must run before computeHash, which writes into hashCache. The cache outlives a restart of
     * the game in the same process: a hash always maps to the same text, and the constants of
     * AnimationIds are hashed only once.
     */
    public static void init() {
        if (hashCache == null) {
            hashCache = new Properties<>();
        }
        // Clears the request flags, so that a later httpRequest does not wait on values set before
        // this call.
        responseReceived = false;
        pendingState = null;
        serverResponse = null;
        requestsPaused = false;
        requestInProgress = false;
    }

    public static void pollPlatform() {
        GameManager.exitGame();
    }

    public static void shareMessage(String title, String message, String[] recipients) {
        GameManager.instance.platform.shareMessage(title, message, recipients);
    }

    public static void showMessage(String message) {
        GameManager.instance.platform.showMessage(message);
    }

    public static void openURL(String url) {
        // A failure is logged and queued for upload, and it does not reach the caller.
        try {
            Gdx.net.openURI(url);
        } catch (Exception e) {
            Logger.logException("platformService->openURL", e);
            reportError("platformService->openURL", e);
        }

    }

    /**
     * Sends the request, then polls responseReceived every 200 ms until a listener callback sets
     * it. Returns null for a non-200 status, an exception, or a cancelled or failed request.
     */
    private static String httpGet(String url) {
        try {
            // Both fields are reset before sending, so a result left by an earlier request cannot
            // be returned.
            responseReceived = false;
            serverResponse = null;
            Net.HttpRequest request = new Net.HttpRequest("GET");
            request.setUrl(url);
            Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                @Override
                public final void handleHttpResponse(Net.HttpResponse response) {
                    int status = -1;

                    try {
                        status = response.getStatus().getStatusCode();
                        if (status == 200) {
                            PlatformService.serverResponse = response.getResultAsString();
                            PlatformService.responseReceived = true;
                        } else {
                            // For a non-200 status, serverResponse keeps the null set before the
                            // send, and no error is reported. The POST path does report this case.
                            PlatformService.responseReceived = true;
                        }

                    } catch (Exception e) {
                        Logger.logException("PlatformService->GetStringFromServerIN:" + status, e);
                        PlatformService.reportError("PlatformService->GetStringFromServerIN:" + status, e);
                        PlatformService.serverResponse = null;
                        PlatformService.responseReceived = true;
                    }
                }

                @Override
                public final void cancelled() {
                    PlatformService.responseReceived = true;
                }

                @Override
                public final void failed(Throwable t) {
                    PlatformService.serverResponse = null;
                    PlatformService.responseReceived = true;
                }
            });

            // There is no time limit. Only a listener callback, or an exception thrown while
            // sending, ends the wait.
            while(!responseReceived) {
                sleepThread(200);
            }
        } catch (Exception e) {
            Logger.logException("PlatformService->GetStringFromServer", e);
            reportError("PlatformService->GetStringFromServer", e);
            // When sending throws, the method returns the null set before the send.
            responseReceived = true;
        }

        Logger.log("Server response: " + serverResponse, (short) 64);

        return serverResponse;
    }

    /**
     * Sends one request at a time and blocks until it finishes. It returns the response body, or
     * null on any failure.
     */
    public static synchronized String httpRequest(String url, String postData) {
        // Sleeps in 200 ms steps while a request is marked in progress or requests are paused.
        for(; requestInProgress || requestsPaused; sleepThread(200)) {

        }

        requestInProgress = true;
        Logger.log("Connecting server: " + url, (short) 64);
        String response;
        // Only null selects GET. Any other value, including an empty string, is sent as the body
        // of a POST.
        if (postData == null) {
            Logger.log("Doing HTTP_GET............", (short) 64);
            response = httpGet(url);
            // The flag is cleared before returning, so the next waiting request can go ahead.
            requestInProgress = false;
            Logger.log("Server response: " + response, (short) 64);
            return response;
        } else {
            try {
                responseReceived = false;
                serverResponse = null;
                Net.HttpRequest request = new Net.HttpRequest("POST");
                request.setUrl(url);
                request.setContent(postData);
                Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                    @Override
                    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
                        int status = -1;

                        try {
                            status = httpResponse.getStatus().getStatusCode();
                            if (status == 200) {
                                PlatformService.serverResponse = httpResponse.getResultAsString();
                                PlatformService.responseReceived = true;
                            } else {
                                // The status code ends up in the report title, for example
                                // "PlatformService->Invalid Status code:404".
                                Logger.logException("PlatformService->Invalid Status code:" + status, new Exception());
                                PlatformService.reportError("PlatformService->Invalid Status code:" + status, new Exception());
                                PlatformService.serverResponse = null;
                                PlatformService.responseReceived = true;
                            }
                        } catch (Exception e) {
                            Logger.logException("PlatformService->GetStringFromServerPostIN:" + status, e);
                            PlatformService.reportError("PlatformService->GetStringFromServerPostIN:" + status, e);
                            PlatformService.serverResponse = null;
                            PlatformService.responseReceived = true;
                        }
                    }

                    @Override
                    public final void cancelled() {
                        PlatformService.responseReceived = true;
                    }

                    @Override
                    public final void failed(Throwable t) {
                        PlatformService.serverResponse = null;
                        PlatformService.responseReceived = true;
                    }
                });

                while(!responseReceived) {
                    sleepThread(200);
                }
            } catch (Exception e) {
                Logger.logException("PlatformService->GetStringFromServerPost", e);
                reportError("PlatformService->GetStringFromServerPost", e);
                responseReceived = true;
            }

            // This path returns the shared field directly. It is null unless a 200 response
            // arrived.
            requestInProgress = false;
            Logger.log("Server response: " + serverResponse, (short) 64);
            return serverResponse;
        }
    }

    public static String getDeviceId() {
        return GameManager.instance.platform.getDeviceId();
    }

    /**
     * URL-encodes any value as UTF-8, so "a b&c" becomes "a+b%26c". String.valueOf turns null into
     * "null". UTF-8 is always available on Java, so the empty fallback is not expected to run.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * An interruption is logged and swallowed, so the sleep can end early without the caller
     * knowing.
     */
    public static void sleepThread(int millis) {
        try {
            Thread.sleep((long)millis);
        } catch (Exception e) {
            Logger.logException("platformservice->sleepthread", e);
        }

    }

    public static boolean randomBoolean() {
        return GameManager.instance.random.nextBoolean();
    }

    public static float randomFloatUpTo(float max) {
        // Returns a value in [0, max).
        return (float)(GameManager.instance.random.nextDouble() * (double)max);
    }

    public static float randomFloatRange(float min, float max) {
        // Returns a value in [min, max).
        return (float)((double)min + GameManager.instance.random.nextDouble() * (double)(max - min));
    }

    public static int randomIntBelow(int bound) {
        // Random.nextInt needs bound > 0, and otherwise throws IllegalArgumentException.
        return GameManager.instance.random.nextInt(bound);
    }

    /**
     * Returns a value in [min, max). For example, (5, 8) becomes nextInt(3) + 5, giving 5, 6 or 7.
     * max must exceed min.
     */
    public static int randomIntRange(int min, int max) {
        int range = max - min;
        return GameManager.instance.random.nextInt(range) + min;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static void saveData() {
        GameManager.instance.platform.saveData();
    }

    public static void initTouchInput() {
        GameManager.instance.touchHandler = new SwipeDetector();
    }

    // appends three random numbers to the text before hashing it
    public static String hashWithSalt(String text) {
        String salt = "";

        for(int i = 0; i < 3; ++i) {
            // The three numbers, each 0 to 99, are joined with no separator. For example 7, 42 and
            // 0 give the salt "7420", and the salted text is what lands in hashCache.
            salt = salt + randomIntBelow(100);
        }

        text = text + salt;
        return "" + computeHash(text);
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * While gameLoopActive stays true, RenderThread runs the game updates (the loading step among
     * them) while frames keep drawing, and this thread calls System.gc every 100 ms. Once
     * stopBackgroundTask clears the flag, or instance becomes null, both threads end and the
     * frame updates take over again.
     */
    public static void startBackgroundTask() {
        GameManager gameManager = GameManager.instance;
        gameManager.gameLoopActive = true;
        new RenderThread(gameManager).start();
        (new Thread() {
            public final void run() {
                // The loop also ends if GameManager.instance becomes null, so the thread cannot
                // outlive the game manager.
                while(GameManager.instance != null && GameManager.instance.gameLoopActive) {
                    sleepThread(100);
                    System.gc();
                }
            }
        }).start();
    }

    public static void stopBackgroundTask() {
        GameManager.instance.gameLoopActive = false;
    }

    public static void vibrate(int millis) {
        try {
            // A failure is logged at level 2 only, and the caller is not told.
            Gdx.input.vibrate(millis);
        } catch (Exception e) {
            Logger.log("exception in PlatformService.vibrate:" + e, (short) 2);
        }

    }

    /**
     * Computes a 31-based polynomial hash that starts at 17. Each one-character substring hashes
     * to its char code, so "ab" gives 17*31+97 = 624, then 624*31+98 = 19442. Overflow wraps
     * silently. Two texts with the same hash share one cache entry, and the later text replaces
     * the earlier.
     */
    public static int computeHash(String text) {
        int hash = 17;

        for(int i = 0; i < text.length(); ++i) {
            hash = hash * 31 + text.substring(i, i + 1).hashCode();
        }

        // Negation turns a wrapped result positive, except for Integer.MIN_VALUE, which it leaves
        // unchanged.
        if (hash < 0) {
            hash = -hash;
        }

        hashCache.put(hash, text);

        return hash;
    }

    public static String getCachedString(int hash) {
        // Finds only text that computeHash stored since hashCache was created.
        return hashCache.get(hash);
    }

    /**
     * Waits 2000 ms on a new thread, then passes the runnable to Gdx.app.postRunnable.
     */
    public static void runDelayed(Runnable runnable) {
        (new Thread(new Runnable() {
            final int delayMs = 2000;
            final Runnable task;

            public final void run() {
                sleepThread(this.delayMs);
                // Gdx.app.postRunnable runs the task on the application's rendering thread, so the
                // task does not run on this sleeping thread.
                Gdx.app.postRunnable(this.task);
            }

            {
                // An instance initializer captures the argument for the anonymous class.
                task = runnable;
            }
        })).start();
    }

    /**
     * Queues a report for the upload thread. If an equal report is already queued, nothing is
     * added.
     */
    public static void reportError(String title, Exception exception) {
        ErrorReport report = new ErrorReport(title, exception);

        synchronized (errorLog) {
            try {
                for(int i = 0; i < errorLog.items.size(); ++i) {
                    if (report.equals(errorLog.get(i))) {
                        return;
                    }
                }
            } catch (Exception e) {
                // If scanning for duplicates fails, the failure is logged and the report can still
                // be queued.
                Logger.logException("PlatformService->reportError", e);
            }

            // With size 10 the report is added, making 11. From 11 on, new reports are dropped.
            if (errorLog.items.size() <= 10) {
                errorLog.add(report);
            }
        }

    }

    public static void logMemoryStats() {
        Runtime runtime = Runtime.getRuntime();
        Logger.log("***** Heap utilization statistics [MB] *****", (short) 1);
        // Dividing by 1048576 gives whole megabytes and truncates, so 1.9 MB prints as 1.
        Logger.log("Total Memory: " + runtime.totalMemory() / 1048576L, (short) 1);
        Logger.log("Free Memory: " + runtime.freeMemory() / 1048576L, (short) 1);
        Logger.log("Used Memory: " + (runtime.totalMemory() - runtime.freeMemory()) / 1048576L, (short) 1);
        Logger.log("Max Memory: " + runtime.maxMemory() / 1048576L, (short) 1);
    }

}
