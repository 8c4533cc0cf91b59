/*
 * Plain stand-in for the native ForceTV client com.forcetech.android.ForceTV, which can't be had.
 * initForceClient starts, once per process, the client's local server on 127.0.0.1:9906 (a port
 * already taken is left as it is), answering what MonitorDataProvider sends: api?func=stop_all_chan
 * and cmd.xml?cmd=switch_chan&id=<channel>&server=<server>&userid=... answer OK, the switch
 * remembering the channel's server; /<channel> of a switched channel hands it on (a redirect) to
 * the media /media/<channel>.mp4 of that server, at its address in the domain config
 * InterfaceConfig.PLAY_DOMAIN when it has one. Anything else gets 404.
 */
package com.forcetech.android;

import com.sun.net.httpserver.HttpServer;
import com.veldavia.http.InterfaceConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForceTV {

    private static final Pattern SWITCH = Pattern.compile("cmd=switch_chan&id=([^&]+)&server=([^&]+)(&.*)?");
    /** Channel to its server, as switch_chan named it. */
    private static final Map<String, String> CHANNELS = new ConcurrentHashMap<>();
    private static HttpServer server;

    public void initForceClient() {
        synchronized (ForceTV.class) {
            if (server != null) {
                return;
            }
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9906), 0);
            } catch (IOException e) {
                return;
            }
        }
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String query = String.valueOf(ex.getRequestURI().getRawQuery());
            Matcher m = SWITCH.matcher(query);
            boolean switched = path.equals("/cmd.xml") && m.matches();
            if (switched) {
                CHANNELS.put(m.group(1), m.group(2));
            }
            String host = CHANNELS.get(path.substring(1));
            if (host != null) {
                String ip = InterfaceConfig.PLAY_DOMAIN.get(host);
                ex.getResponseHeaders().set("Location", "http://" + (ip == null || ip.isEmpty() ? host : ip) + "/media" + path + ".mp4");
                ex.sendResponseHeaders(302, -1);
            } else if (switched || path.equals("/api") && query.equals("func=stop_all_chan")) {
                ex.sendResponseHeaders(200, 2);
                ex.getResponseBody().write("OK".getBytes(StandardCharsets.UTF_8));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
            ex.close();
        });
        server.start();
    }
}
