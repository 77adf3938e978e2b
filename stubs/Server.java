// Stand-in for the app's sync and sign-in server, which can't be had here. Not the real server:
// it keeps accounts (by e-mail), their devices and verification codes in memory, prints each code
// on its output in place of sending an e-mail, and answers just the requests that the app makes.
// Run it with: java stubs/Server.java [port]   (the port of the app's api_url setting, 8050)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Server {
    record Device(int id, String pubkey, String createdAt) {}

    static class Account {
        final String email;
        final List<Device> devices = new ArrayList<>();
        String closeCode;

        Account(String email) {
            this.email = email;
        }
    }

    /** A device's token names its account and its device. */
    record Session(Account account, int deviceId) {}

    static final Map<String, Account> accounts = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, Session> sessions = new HashMap<>();
    static final SecureRandom random = new SecureRandom();
    static int nextDeviceId = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8050;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String[] reply;
            synchronized (Server.class) {
                reply = handle(exchange);
            }
            byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("listening on " + port);
    }

    static String code(String email) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        System.out.println("code " + email + " " + code);
        return code;
    }

    static Device device(Account account, String pubkey) {
        Device device = new Device(nextDeviceId++, pubkey, LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        account.devices.add(device);
        return device;
    }

    static String[] handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();

        if (request.equals("POST /send-code")) {
            codes.put(form.get("email"), code(form.get("email")));
            return new String[] {"200", ""};
        }
        if (request.equals("POST /account")) {
            String email = form.get("email");
            if (!form.get("code").equals(codes.get(email))) return new String[] {"400", "invalid_code"};
            codes.remove(email);
            Account account = accounts.computeIfAbsent(email, Account::new);
            Device device = account.devices.stream().filter(d -> d.pubkey().equals(form.get("pubkey"))).findFirst()
                .orElseGet(() -> device(account, form.get("pubkey")));
            String token = UUID.randomUUID().toString();
            sessions.put(token, new Session(account, device.id()));
            return new String[] {"200", token};
        }

        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Session session = auth == null ? null : sessions.get(auth.replace("Bearer ", ""));
        if (session == null || accounts.get(session.account().email) != session.account()) {
            return new String[] {"401", "unauthorized"};
        }
        Account account = session.account();

        if (request.equals("GET /devices")) {
            StringBuilder lines = new StringBuilder();
            for (Device d : account.devices) {
                if (d.id() != session.deviceId()) lines.append(d.id()).append('\t').append(d.pubkey()).append('\t').append(d.createdAt()).append('\n');
            }
            return new String[] {"200", lines.toString()};
        }
        if (request.equals("POST /devices")) {
            device(account, form.get("pubkey"));
            return new String[] {"200", ""};
        }
        if (request.startsWith("DELETE /devices/")) {
            int id = Integer.parseInt(request.substring("DELETE /devices/".length()));
            boolean removed = account.devices.removeIf(d -> d.id() == id && id != session.deviceId());
            return removed ? new String[] {"200", ""} : new String[] {"404", "device_not_found"};
        }
        if (request.equals("DELETE /device")) {
            if (account.devices.size() == 1) return new String[] {"400", "cannot_delete_only_remaining_device"};
            account.devices.removeIf(d -> d.id() == session.deviceId());
            sessions.remove(auth.replace("Bearer ", ""));
            return new String[] {"200", ""};
        }
        if (request.equals("POST /close-code")) {
            account.closeCode = code(account.email);
            return new String[] {"200", ""};
        }
        if (request.equals("POST /close")) {
            if (!form.get("code").equals(account.closeCode)) return new String[] {"400", "invalid_code"};
            accounts.remove(account.email);
            return new String[] {"200", ""};
        }
        return new String[] {"404", "not_found"};
    }
}
