/*
 * Stand-in for the app's REST backend, which can't be had here: a small working replacement that
 * keeps users, customers and the reminder settings in memory and answers every APIInterface call
 * on loopback, in the shape the app reads (element 0: StatusCode "200" or a refusal with a
 * DisplayMessage saying why; records from element 1).
 * Run on its own: BackendServer [port] [user name] [password] (defaults 8089 admin admin); the
 * account is created as a first sign-in. Tests start it in-process with start(...).
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BackendServer {
    /** Dates arrive and are echoed as M/d/yyyy; they are shown as d/M/yyyy, as the pickers show them. */
    static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("M/d/yyyy");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("d/M/yyyy");
    static final String PASSED_COLOUR = "#FFCDD2", DUE_COLOUR = "#FFE0B2";
    static final String[] RENEWALS = {"domain", "hosting", "server", "SSL certificate"};

    static class User {
        int id;
        String name, password, type = "Admin";
        boolean firstTimeLogin = true, signedIn;
    }

    static class Customer {
        int id;
        String name, website, amount, currency;
        LocalDate[] dates = new LocalDate[4]; // domain, hosting, server, certificate
    }

    static class Settings {
        int notifyDays;
        String mobile, email, time;
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, User> users = new HashMap<>();
    private final Map<Integer, Customer> customers = new LinkedHashMap<>();
    private int nextCustomerId = 1;
    private Settings settings;

    private BackendServer(int port, String userName, String password) throws IOException {
        User user = new User();
        user.id = 1;
        user.name = userName;
        user.password = password;
        users.put(userName, user);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
    }

    public static BackendServer start(int port, String userName, String password) throws IOException {
        BackendServer backend = new BackendServer(port, userName, password);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String user = args.length > 1 ? args[1] : "admin", password = args.length > 2 ? args[2] : "admin";
        start(port, user, password);
        System.out.println("Backend replacement on http://127.0.0.1:" + port + "/api/ with user " + user);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String call = exchange.getRequestURI().getPath().substring("/api/".length());
        List<Map<String, Object>> rows = new ArrayList<>();
        String envelope = "CustomerInformation";
        switch (call) {
            case "Login": case "IsUserLoginValidate": case "Logout": case "ChangePassword": case "ResetPassword":
                envelope = "LoginInformation";
                rows.add(account(call, p));
                break;
            case "GetAllCustomermaster":
                list(p, rows);
                break;
            case "GetCustomerMasterById":
                Customer found = customers.get(parseId(p.get("CustomerId")));
                rows.add(found == null ? refuse("Customer not found") : ok("Customer found"));
                if (found != null) rows.add(record(found));
                break;
            case "InsertUpdateCustomer":
                rows.add(save(p));
                break;
            case "DeleteCustomerData":
                rows.add(customers.remove(parseId(p.get("CustomerId"))) == null
                        ? refuse("Customer not found") : ok("Customer deleted successfully"));
                break;
            case "InsertUpdateNotificationSettings":
                rows.add(saveSettings(p));
                break;
            case "GetNotificationSettingData":
                rows.add(settings == null ? refuse("No reminder settings saved yet") : ok("Reminder settings found"));
                if (settings != null) rows.add(settingsRecord());
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = gson.toJson(Map.of(envelope, rows)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> ok(String message) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("StatusCode", "200");
        row.put("DisplayMessage", message);
        return row;
    }

    private static Map<String, Object> refuse(String message) {
        Map<String, Object> row = ok(message);
        row.put("StatusCode", "400");
        return row;
    }

    private Map<String, Object> account(String call, Map<String, String> p) {
        User user = users.get(p.getOrDefault("UserName", ""));
        if (call.equals("Logout")) {
            user = users.values().stream().filter(u -> String.valueOf(u.id).equals(p.get("UserId"))).findFirst().orElse(null);
        }
        if (user == null) return refuse(call.equals("Login") ? "Invalid user name or password" : "User not found");
        switch (call) {
            case "Login":
                if (!user.password.equals(p.get("Password"))) return refuse("Invalid user name or password");
                user.signedIn = true;
                Map<String, Object> row = ok("Login Successfully");
                row.put("USERID", user.id);
                row.put("USERNAME", user.name);
                row.put("USERTYPE", user.type);
                row.put("FIRSTTIMELOGIN", user.firstTimeLogin);
                return row;
            case "IsUserLoginValidate":
                return user.signedIn ? ok("Valid user") : refuse("Your session has ended, please sign in again");
            case "Logout":
                user.signedIn = false;
                return ok("Logout Successfully");
            case "ChangePassword":
                if (!user.password.equals(p.get("OldPassword"))) return refuse("Old password is incorrect");
                if (!setPassword(user, p)) return refuse("New password and confirm password do not match");
                user.firstTimeLogin = false;
                return ok("Password changed successfully");
            default: // ResetPassword
                if (!setPassword(user, p)) return refuse("New password and confirm password do not match");
                return ok("Password reset successfully");
        }
    }

    private static boolean setPassword(User user, Map<String, String> p) {
        String password = p.getOrDefault("NewPassword", "");
        if (password.isEmpty() || !password.equals(p.get("ConfirmPassword"))) return false;
        user.password = password;
        return true;
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Map<String, Object> save(Map<String, String> p) {
        String id = p.getOrDefault("CustomerId", "0");
        Customer customer = id.equals("0") ? new Customer() : customers.get(parseId(id));
        if (customer == null) return refuse("Customer not found");
        String[] keys = {"DomainRenewalDate", "HostRenewalDate", "ServerRenewalDate", "CertificateRenewalDate"};
        LocalDate[] dates = new LocalDate[4];
        try {
            for (int i = 0; i < 4; i++) {
                String date = p.getOrDefault(keys[i], "");
                dates[i] = date.isEmpty() ? null : LocalDate.parse(date, SENT);
            }
        } catch (DateTimeParseException e) {
            return refuse("Dates must be given as M/d/yyyy");
        }
        customer.name = p.getOrDefault("CustomerName", "");
        customer.website = p.getOrDefault("Website", "");
        customer.amount = p.getOrDefault("Amount", "");
        customer.currency = p.getOrDefault("Currency", "");
        customer.dates = dates;
        if (id.equals("0")) {
            customer.id = nextCustomerId++;
            customers.put(customer.id, customer);
            return ok("Customer saved successfully");
        }
        return ok("Customer updated successfully");
    }

    private static String format(LocalDate date, DateTimeFormatter formatter) {
        return date == null ? "" : date.format(formatter);
    }

    private Map<String, Object> record(Customer c) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("CUSTOMERID", c.id);
        row.put("CUSTOMERNAME", c.name);
        row.put("WEBSITE", c.website);
        row.put("DOMAINRENEWALDATE", format(c.dates[0], SHOWN));
        row.put("HOSTRENEWALDATE", format(c.dates[1], SHOWN));
        row.put("SERVERRENEALDATE", format(c.dates[2], SHOWN));
        row.put("CERTIFICATERENEWALDATE", format(c.dates[3], SHOWN));
        row.put("MMDDYYDOMAINRENEWALDATE", format(c.dates[0], SENT));
        row.put("MMDDYYHOSTRENEWALDATE", format(c.dates[1], SENT));
        row.put("MMDDYYSERVERRENEALDATE", format(c.dates[2], SENT));
        row.put("MMDDYYCERTIFICATERENEWALDATE", format(c.dates[3], SENT));
        row.put("AMOUNT", c.amount);
        row.put("CURRENCY", c.currency);
        return row;
    }

    /** A renewal is due when it has passed or falls within the reminder's notify days from today. */
    private boolean due(LocalDate date) {
        return date != null && !date.isAfter(LocalDate.now().plusDays(settings == null ? 0 : settings.notifyDays));
    }

    private void list(Map<String, String> p, List<Map<String, Object>> rows) {
        String search = p.getOrDefault("SearchText", "").toLowerCase(Locale.ROOT);
        List<Customer> matches = new ArrayList<>();
        for (Customer c : customers.values()) {
            if (c.name.toLowerCase(Locale.ROOT).contains(search) || c.website.toLowerCase(Locale.ROOT).contains(search)) {
                matches.add(c);
            }
        }
        if (matches.isEmpty()) {
            rows.add(refuse("No data found"));
            return;
        }
        Map<String, Object> head = ok("Customers found");
        head.put("TotalCount", String.valueOf(matches.size()));
        rows.add(head);
        int offset = Math.max(0, parseId(p.get("Offset"))), size = Math.max(0, parseId(p.get("PageSize")));
        for (Customer c : matches.subList(Math.min(offset, matches.size()), Math.min(offset + size, matches.size()))) {
            String colour = "";
            for (LocalDate date : c.dates) {
                if (date != null && date.isBefore(LocalDate.now())) {
                    colour = PASSED_COLOUR;
                    break;
                }
                if (due(date)) colour = DUE_COLOUR;
            }
            Map<String, Object> row = record(c);
            row.put("ROWCOLOUR", colour);
            rows.add(row);
        }
    }

    private Map<String, Object> saveSettings(Map<String, String> p) {
        Settings saved = new Settings();
        try {
            saved.notifyDays = Integer.parseInt(p.getOrDefault("NotifyDays", ""));
        } catch (NumberFormatException e) {
            return refuse("Notify days must be a number");
        }
        saved.mobile = p.getOrDefault("MobileNumber", "");
        saved.email = p.getOrDefault("Email", "");
        saved.time = p.getOrDefault("NotifyTime", "");
        settings = saved;
        return ok("Settings saved successfully");
    }

    private Map<String, Object> settingsRecord() {
        StringBuilder message = new StringBuilder();
        for (Customer c : customers.values()) {
            for (int i = 0; i < 4; i++) {
                if (due(c.dates[i])) {
                    message.append(message.length() == 0 ? "" : "\n").append(c.name).append(": ").append(RENEWALS[i])
                            .append(" renewal on ").append(c.dates[i].format(SHOWN));
                }
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("NOTIFYDAYS", settings.notifyDays);
        row.put("MOBILENUMBER", settings.mobile);
        row.put("EMAIL", settings.email);
        row.put("NOTIFYTIME", settings.time);
        row.put("Messagestr", message.length() == 0 ? "No renewals due in the next " + settings.notifyDays + " days" : message.toString());
        return row;
    }
}
