package kr.co.cyvero.aichart.main;

import java.io.File;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import server.AxisServer;

/**
 * The README's start: the replacement servers (stubs/server) on this machine, then MainActivity under Robolectric
 * (AppStartRun) as a phone would run it, until the home screen shows. Arguments: [seconds to keep running after].
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        AxisServer server = new AxisServer(new File("src/main/assets"),
                AxisServer.loadSettings(new File("stubs/server/server.properties")));
        int[] ports = server.start(MainInterface.SERVER_PORT_REAL, MainInterface.ASSET_PORT_REAL, MainInterface.PUSH_PORT_REAL);
        System.out.println("server on 127.0.0.1: main " + ports[0] + ", asset " + ports[1] + ", push " + ports[2]);
        // the one setting that points the server addresses the code names at this machine
        System.setProperty("aichart.server.host", "127.0.0.1");
        String arch = System.getProperty("os.arch");
        if (arch.equals("amd64") || arch.equals("x86_64")) {
            // Robolectric's native graphics (real pixels for the screenshot) has a library for linux x86_64 only
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        if (args.length > 0) {
            System.setProperty("aichart.start.linger", args[0]);
        }
        Result result = JUnitCore.runClasses(AppStartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.out.println(result.wasSuccessful() ? "start: home screen reached" : "start: FAILED");
        // Robolectric's main thread keeps the JVM alive
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
