// Stands in for com.yc.netlib.ping.PingView: a text view that pings the host it is given and
// shows the result. Each probe times InetAddress.isReachable, or, when that fails, a TCP connect to
// the host's port (the one given as host:port, else 80). pingHost may be called from any thread.
package com.yc.netlib.ping;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PingView extends TextView {

    private static final int COUNT = 4;
    private static final int TIMEOUT_MS = 2000;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public PingView(Context context) {
        super(context);
    }

    public PingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void pingHost(String host) {
        if (host == null || host.trim().isEmpty()) return;
        final String target = host.trim();
        EXECUTOR.execute(() -> ping(target));
    }

    private void ping(String target) {
        String host = target;
        int port = 80;
        int colon = target.lastIndexOf(':');
        if (colon > 0 && target.indexOf(':') == colon) {
            host = target.substring(0, colon);
            try {
                port = Integer.parseInt(target.substring(colon + 1));
            } catch (NumberFormatException ignored) {
            }
        }
        StringBuilder text = new StringBuilder("PING ").append(target);
        InetAddress address;
        try {
            address = InetAddress.getByName(host);
        } catch (IOException e) {
            show(text.append("\nunknown host").toString());
            return;
        }
        text.append(" (").append(address.getHostAddress()).append(")");
        show(text.toString());
        int received = 0;
        long totalMs = 0;
        for (int seq = 1; seq <= COUNT; seq++) {
            long ms = probe(address, port);
            if (ms >= 0) {
                received++;
                totalMs += ms;
                text.append(String.format(Locale.US, "\nseq=%d time=%d ms", seq, ms));
            } else {
                text.append(String.format(Locale.US, "\nseq=%d timeout", seq));
            }
            show(text.toString());
        }
        text.append(String.format(Locale.US, "\n%d sent, %d received, %d%% loss", COUNT, received, (COUNT - received) * 100 / COUNT));
        if (received > 0) text.append(String.format(Locale.US, ", avg %d ms", totalMs / received));
        show(text.toString());
    }

    /** Milliseconds the host took to answer, or -1. */
    private static long probe(InetAddress address, int port) {
        long start = System.nanoTime();
        try {
            if (address.isReachable(TIMEOUT_MS)) return (System.nanoTime() - start) / 1_000_000;
        } catch (IOException ignored) {
        }
        start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, port), TIMEOUT_MS);
            return (System.nanoTime() - start) / 1_000_000;
        } catch (IOException e) {
            return -1;
        }
    }

    private void show(String text) {
        post(() -> setText(text));
    }
}
