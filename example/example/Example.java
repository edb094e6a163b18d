/*
 * Runs four Robolectric tests, each of which drives one part of the SDK and prints what it
 * returns. They cover chapter ads against an in-process ad host, link attribution and queries
 * against a LinkService, the core HTTP client against a local HttpServer, and the dialog's page
 * stack. NAME_ASCENDING makes them run in the order chapterAd, deepLink, dialogPages, httpClient.
 * Work that lands on the main looper is drained with idle() or settle(), and the HTTP client's
 * results are awaited through CountDownLatch counts that drop in onNetEnd.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.beltaren.buyout.chapterad.AdSdk;
import com.beltaren.buyout.chapterad.RewardAdParams;
import com.beltaren.buyout.chapterad.bean.MmyAppInfo;
import com.beltaren.buyout.chapterad.common.AdCallback;
import com.bytedance.alink.AlinkQueryTask;
import com.bytedance.alink.AttributionResult;
import com.bytedance.alink.AttributionTask;
import com.bytedance.alink.QueryParam;
import com.bytedance.alink.QueryResult;
import com.bytedance.alink.RequestParams;
import com.bytedance.alink.ResponseListener;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.UriConfig;
import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import adhost.AdHostActivity;
import adhost.AdHostBannerReceiver;
import adhost.AdHostProvider;
import linkservice.LinkService;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays a game that uses each part of the SDK, with Robolectric as its Android host, and prints
 * what each job gave back.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Example {

    /**
     * Runs every test of this class through JUnitCore, prints each failure's stack trace, and
     * exits with 0 when all passed or 1 otherwise, so the outcome can be read from the process
     * status.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Example.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Builds the callback for the ad calls, which prints one line as "job: code msg", for example
     * "splash ad: 0 ok" for code 0 and message ok. The two other print overloads are chosen by
     * their second argument: a Class gives a ResponseListener, and a CountDownLatch gives an
     * ICoreNetCallback.
     */
    private static AdCallback print(final String job) {
        return new AdCallback() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println(job + ": " + code + " " + msg);
            }
        };
    }

    /**
     * Runs every task already queued on the main looper, so callbacks and broadcasts posted there
     * have fired before the test reads their results; tasks scheduled for a later time keep
     * waiting.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chapterAd() {
        // setup() takes the activity through create, start and resume, so it stands for a running
        // game from which activities can be started.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The banner action below and the version record are both keyed on this one package name,
        // the game's own.
        String pkg = game.getPackageName();

        // The ad host's part: its provider, its banner receiver and its version.
        Robolectric.setupContentProvider(AdHostProvider.class, AdHostProvider.AUTHORITY);
        // The receiver is registered on the application context rather than the activity, so it
        // stays registered for the rest of the test.
        game.getApplicationContext().registerReceiver(new AdHostBannerReceiver(),
                new IntentFilter(pkg + AdHostBannerReceiver.ACTION_SUFFIX));
        // getInternalMutablePackageInfo returns the package manager's own record, so setting its
        // fields changes what later lookups for pkg report: version name 3.2.0 and version code
        // 320.
        PackageInfo hostInfo = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(pkg);
        hostInfo.versionName = "3.2.0";
        hostInfo.versionCode = 320;

        System.out.println("== chapter ad ==");
        // Two callbacks are passed: the first prints init's code and message, and the second
        // prints the ad config along with its code and message.
        AdSdk.initSdk(game, 12, (code, msg) -> System.out.println("init: " + code + " " + msg),
                (code, msg, config) -> System.out.println("config: " + code + " " + msg + " " + config));
        // Drains the looper so that any init work posted there, and the callbacks it triggers,
        // have run before isInitialized is read.
        idle();
        System.out.println("initialized: " + AdSdk.isInitialized());

        // Asks for a reward ad of type 1 that grants reward type 2, 50 gold, with the given tip;
        // its result arrives through the printing callback.
        AdSdk.showAd(game, new RewardAdParams(1, 2, "gold", 50, "Watch to earn 50 gold"), print("reward ad"));
        // Robolectric only records startActivity calls, so the activity the SDK asked for is
        // launched here by hand; without this it would never be created.
        startHostActivity(game);

        AdSdk.showSplashAd(game, print("splash ad"));
        startHostActivity(game);

        // A one-element array lets the lambda pass the banner's msg out, because a lambda can only
        // capture effectively final locals; it stays null if the callback has not run.
        final String[] bannerId = new String[1];
        AdSdk.showBannerAd(game, 2, (code, msg) -> {
            System.out.println("banner: " + code + " " + msg);
            bannerId[0] = msg;
        });
        // Drains the looper so the banner result is in bannerId before it is used to close that
        // banner.
        idle();
        AdSdk.closeBannerAd(game, bannerId[0]);
        // Lets any work queued by the close request finish before the preload starts.
        idle();

        AdSdk.preloadAd(game, 3);
        // ShadowLog keeps every line logged during the test, so this prints all lines under that
        // tag so far, not only the preload's; if none were logged, nothing is printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChapterAdListener")) {
            System.out.println("preload: " + item.msg);
        }

        MmyAppInfo info = AdSdk.getAppInfo();
        System.out.println("app info: " + info.getPackageName() + " " + info.getVersionName() + " " + info.getVersionCode());
        System.out.println("app version code: " + AdSdk.getAppVersionCode());
    }

    /** The host starts the ad activity that the SDK's intent names. */
    private static void startHostActivity(Activity game) {
        // getNextStartedActivity takes the oldest recorded intent off the list, so each call here
        // gets the intent from the show call just before it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Creates and sets up the host activity with that intent, as the system would on
        // startActivity.
        Robolectric.buildActivity(AdHostActivity.class, intent).setup();
    }

    /**
     * Builds a link-request listener that prints "job: success <result>" or "job: error <code>
     * <message>"; type only fixes T, so one helper serves both AttributionResult and QueryResult.
     */
    private static <T> ResponseListener<T> print(final String job, final Class<T> type) {
        return new ResponseListener<T>() {
            @Override
            public void onSuccess(T result) {
                System.out.println(job + ": success " + result);
            }

            @Override
            public void onError(int code, String message) {
                System.out.println(job + ": error " + code + " " + message);
            }
        };
    }

    @Test
    public void deepLink() throws Exception {
        LinkService service = new LinkService(0);
        // The first URL is the query endpoint and the second is the attribution endpoint, in the
        // order UriConfig's constructor takes them.
        UriConfig uris = new UriConfig(service.url(LinkService.QUERY_PATH), service.url(LinkService.ATTRIBUTION_PATH));
        System.out.println("== deep link ==");
        // Two passes, compressed and then plain. Compressor.compress gzips a body only while
        // AppLog's flag is on, and after the loop the flag stays false.
        for (boolean compress : new boolean[] {true, false}) {
            AppLog.setEncryptAndCompress(compress);
            String device = compress ? "device-gzip" : "device-plain";
            Map<String, Object> values = new HashMap<>();
            values.put("channel", "spring_campaign");
            values.put("deep_link", "game://chapter/3");
            System.out.println("encrypt and compress " + compress + ":");
            // Posts the channel and deep link values for this pass's device, then queries with the
            // same app id and device id against the same endpoints.
            new AttributionTask(uris, new RequestParams(values), new QueryParam("1234", device),
                    print("attribution", AttributionResult.class)).run();
            new AlinkQueryTask(uris, new QueryParam("1234", device),
                    print("query", QueryResult.class)).run();
        }
        // Queries with a device id that neither pass used, and prints the service's answer for it.
        new AlinkQueryTask(uris, new QueryParam("1234", "unknown-device"),
                print("query unknown device", QueryResult.class)).run();
        service.stop();
    }

    /** The game's server: answers from what each request sent. */
    private static HttpServer gameServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user", exchange -> {
            // Takes the name= value from the query: for name=ada the reply is
            // {"name":"ada","letters":3}. Without name= the pattern does not match, and the whole
            // query becomes the name.
            String name = exchange.getRequestURI().getQuery().replaceAll(".*name=([^&]*).*", "$1");
            reply(exchange, "{\"name\":\"" + name + "\",\"letters\":" + name.length() + "}");
        });
        server.createContext("/service", exchange -> {
            // Pulls the user field out of the JSON body by pattern: {"user":"ada"} gives ada, and
            // {"user":""} gives an empty string.
            String user = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    .replaceAll(".*\"user\":\"([^\"]*)\".*", "$1");
            // An empty user gets the error form, with code 4001, a message and a log id. Any other
            // user gets the success form, with a welcome and a server timestamp, which are the
            // fields the net callbacks print.
            reply(exchange, user.isEmpty()
                    ? "{\"message\":\"error\",\"data\":{\"error_code\":4001,\"error_msg\":\"user is required\",\"logid\":\"log-4001\"}}"
                    : "{\"message\":\"success\",\"data\":{\"welcome\":\"welcome " + user + "\"},\"server_timestamp\":1700000000}");
        });
        server.createContext("/file", exchange -> {
            // size=20000 gives 20000 'x' characters; each is one byte in UTF-8, so the body is
            // 20000 bytes.
            int size = Integer.parseInt(exchange.getRequestURI().getQuery().replaceAll(".*size=(\\d+).*", "$1"));
            reply(exchange, "x".repeat(size));
        });
        // With no executor set, handlers run on the thread that start() creates, so requests are
        // served while the test thread waits on its latches.
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length passed is the byte count, not the string length, so multi-byte characters
        // still fit, and the headers must be sent before the body is written; a length of 0 would
        // send the body chunked.
        exchange.sendResponseHeaders(200, bytes.length);
        // Closing the body stream ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Prints what a request gave back, and counts down when it ends. */
    private static <T, R extends ICoreNetRequest> ICoreNetCallback<T, R> print(final String job, final CountDownLatch done) {
        return new ICoreNetCallback<T, R>() {
            @Override
            public void onNetSuccess(R request, CoreNetResponse<T, R> response) {
                System.out.println(job + ": success " + response.data + " (server time " + response.serverTimestampS + ")");
            }

            @Override
            public void onNetError(R request, CoreNetResponse<T, R> response) {
                System.out.println(job + ": error " + response.serverErrorCode + " " + response.serverErrorMsg
                        + " " + response.serverLogId);
            }

            @Override
            public void onNetEnd(R request) {
                done.countDown();
            }
        };
    }

    @Test
    public void httpClient() throws Exception {
        HttpServer server = gameServer();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ACoreNetClient client = CoreNetClient.get();
        // init is called before any request is built; channel=example is then set as a common
        // param, which commonUrlParams prints next.
        client.init(RuntimeEnvironment.getApplication(), "1234");
        client.commonParam("channel", "example");
        System.out.println("== http client ==");
        System.out.println("common params: " + client.commonUrlParams());

        // One count for each of the three requests below; await returns once all three have ended
        // or after 10 seconds, whichever comes first.
        CountDownLatch done = new CountDownLatch(3);
        client.get(base + "/user?name=ada").asJsonObject(print("get user", done));
        client.post(base + "/service").body("{\"user\":\"ada\"}", "application/json").asServiceJson(print("service", done));
        // An empty user makes the server send its error form with code 4001, so this request
        // prints the server's error answer.
        client.post(base + "/service").body("{\"user\":\"\"}", "application/json").asServiceJson(print("service without user", done));
        done.await(10, TimeUnit.SECONDS);

        // The temp file receives the download and is deleted once the wait below ends.
        final File file = File.createTempFile("example", ".bin");
        final CountDownLatch downloaded = new CountDownLatch(1);
        client.download(base + "/file?size=20000").file(file).asFile(new ICoreNetCallback<File, ACoreRequestDownload>() {
            @Override
            public void onNetProgress(ACoreRequestDownload request, float progress, float total, float speed) {
                // Progress and total arrive as floats and are cut to whole numbers for printing.
                System.out.println("download progress: " + (int) progress + " of " + (int) total);
            }

            @Override
            public void onNetSuccess(ACoreRequestDownload request, CoreNetResponse<File, ACoreRequestDownload> response) {
                System.out.println("download: " + response.data.length() + " bytes saved");
            }

            @Override
            public void onNetError(ACoreRequestDownload request, CoreNetResponse<File, ACoreRequestDownload> response) {
                System.out.println("download: error " + response.message);
            }

            @Override
            public void onNetEnd(ACoreRequestDownload request) {
                downloaded.countDown();
            }
        });
        // Waits up to 10 seconds for onNetEnd before the file is deleted and the server stopped.
        downloaded.await(10, TimeUnit.SECONDS);
        file.delete();
        // stop(0) closes the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    @Test
    public void dialogPages() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("== dialog pages ==");
        ExamplePage chapters = ExamplePage.create("Chapter list");
        // show places the dialog fragment, but its first page is added only when the dialog's view
        // is created, which the settle that follows lets happen.
        MainDialog dialog = MainDialog.show(game, chapters);
        settle();
        ExamplePage chapter = ExamplePage.create("Chapter 3");
        // Asks the list page to navigate to the chapter page; settle then runs the looper past the
        // slide animation.
        chapters.open(chapter);
        settle();
        chapter.goBack();
        settle();
        chapters.close();
        settle();
        // isAdded turns false once the dialog has been dismissed and its fragment removed.
        System.out.println("dialog open: " + dialog.isAdded());
    }

    /** Runs the main looper past the 400 ms page animations. */
    private static void settle() {
        // Moves the looper's clock on by one second and runs each task that falls due, so a 400 ms
        // animation finishes with 600 ms to spare.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
