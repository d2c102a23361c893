/*
 * Stand-in for the restaurant's web service (Consts.BASE_URL), which can't be had here. It serves the
 * endpoints that the app posts to under /WebService/, reads each request's fields from a form or a
 * JSON body, and answers {"status": 1 or 0, "message": ..., "data": ...} computed from its own state,
 * which it loads from standin/restaurant.json. The app reaches it through the JVM's proxy settings
 * (http.proxyHost / http.proxyPort), so BASE_URL stays as it is.
 *
 * Start alone: mvn -q compile exec:java [-Dstandin.port=8080]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class RestaurantService {

    private static final String PENDING = "3", ONGOING = "1", COMPLETED = "2", CANCELLED = "4";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private Map<String, List<Map<String, String>>> data;
    private int sequence;

    public RestaurantService(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/WebService/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws IOException {
        RestaurantService service = new RestaurantService(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in restaurant service at http://127.0.0.1:" + service.getPort() + "/WebService/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Loads the data file again, dropping every change.
     */
    public synchronized void reset() {
        InputStream in = RestaurantService.class.getResourceAsStream("/standin/restaurant.json");
        data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, String>>>>() {
                }.getType());
        sequence = 0;
    }

    /**
     * A copy of one table of the state: staff, menus, carts, invoices, products, purchases...
     */
    public synchronized List<Map<String, String>> rows(String table) {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> row : data.get(table)) {
            copy.add(new LinkedHashMap<>(row));
        }
        return copy;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> fields = fields(exchange);
        Map<String, Object> reply;
        synchronized (this) {
            try {
                reply = answer(endpoint, fields);
            } catch (NumberFormatException e) {
                reply = fail("Please enter a valid number");
            }
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The request's fields from its query, and from its body as JSON or as a form.
     */
    private Map<String, String> fields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), fields);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        String text = body.toString(StandardCharsets.UTF_8).trim();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            decodeMultipart(text, type.substring(type.indexOf("boundary=") + 9), fields);
        } else if (text.startsWith("{")) {
            Map<String, Object> json = gson.fromJson(text, new TypeToken<Map<String, Object>>() {
            }.getType());
            for (Map.Entry<String, Object> field : json.entrySet()) {
                fields.put(field.getKey(), field.getValue() == null ? "" : String.valueOf(field.getValue()));
            }
        } else {
            decodeForm(text, fields);
        }
        return fields;
    }

    /**
     * The text fields of a multipart body; file parts are read and left aside.
     */
    private static void decodeMultipart(String body, String boundary, Map<String, String> fields) {
        for (String part : body.split("--" + boundary)) {
            int blank = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (blank < 0 || name < 0 || part.substring(0, blank).contains("filename=")) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            fields.put(key, part.substring(blank + 4).replaceAll("\r\n$", ""));
        }
    }

    private static void decodeForm(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(String endpoint, Map<String, String> in) {
        if (endpoint.equals("login")) {
            for (Map<String, String> staff : data.get("staff")) {
                if (staff.get("username").equals(in.get("username")) && staff.get("password").equals(in.get("password"))) {
                    return ok("Login successfully", pick(staff, "staff_pub_id", "name", "role"));
                }
            }
            return fail("Invalid username or password");
        }
        if (endpoint.equals("checkUser")) {
            Map<String, String> customer = customer(in.get("country_code"), in.get("mobile_no"));
            return customer == null ? fail("No customer found with this number") : ok("Customer found", customer);
        }
        if (endpoint.equals("changeOrderStatus")) {
            return changeOrderStatus(in.get("invoice_pub_id"), in.get("invoice_status"));
        }
        // every other endpoint acts for a known staff member
        Map<String, String> staff = find("staff", "staff_pub_id", firstOf(in.get("operator_pub_id"), in.get("staff_pub_id")));
        if (staff == null) {
            return fail("Unknown staff member");
        }
        String operator = staff.get("staff_pub_id");
        switch (endpoint) {
            case "getCategory":
                return list(data.get("categories"), "No category found");
            case "getAllMenu":
                return list(menus(operator, "cat_id", in.get("cat_id")), "No menu found in this category");
            case "getFillterData":
                return list(menus(operator, "menu_name", in.get("menu_name")), "No menu found");
            case "getMyCart":
                return list(cart(operator), "Your cart is empty");
            case "addTocart":
            case "updateCartQuantity":
                return setQuantity(operator, in.get("menu_pub_id"), in.get("quantity"), endpoint.equals("addTocart"));
            case "removeCart":
                return data.get("carts").remove(cartRow(operator, in.get("menu_pub_id")))
                        ? ok("Item removed from cart", null) : fail("This item is not in the cart");
            case "deleteCart":
                return data.get("carts").removeIf(row -> row.get("operator_pub_id").equals(operator))
                        ? ok("Cart emptied", null) : fail("Your cart is empty");
            case "getChef":
                return list(where(data.get("staff"), "role", "2", "staff_pub_id", "name"), "No chef found");
            case "addUser":
                return addUser(in);
            case "order":
                return order(operator, in);
            case "getPendingOder":
                return orders(operator, "2".equals(in.get("role")), in.get("status"));
            case "getSingleOrder":
                return singleOrder(in.get("invoice_pub_id"));
            case "totalSalePurchase":
                return report(in.get("start_date"), in.get("end_date"));
            case "getSupplier":
                return list(data.get("suppliers"), "No supplier found");
            case "getCompanies":
                return list(data.get("companies"), "No company found");
            case "getMeasurement":
                return list(data.get("measurements"), "No measurement found");
            case "getProductsByCompany":
                return list(where(data.get("products"), "company_id", in.get("company_id"),
                        "pro_pub_id", "pro_name", "meas_pub_id", "meas_title", "quantity"), "No product found for this company");
            case "addInventory":
                return addInventory(in);
            case "usage":
                return usage(in);
            default:
                return null;
        }
    }

    private List<Map<String, String>> menus(String operator, String key, String value) {
        List<Map<String, String>> menus = new ArrayList<>();
        for (Map<String, String> menu : data.get("menus")) {
            boolean match = key.equals("menu_name")
                    ? menu.get("menu_name").toLowerCase(Locale.ROOT).contains(value == null ? "" : value.toLowerCase(Locale.ROOT))
                    : menu.get(key).equals(value);
            if (match) {
                Map<String, String> row = pick(menu, "menu_pub_id", "menu_name", "price", "tax", "currency_type", "pro_count", "photo");
                row.put("cat_name", find("categories", "id", menu.get("cat_id")).get("cat_name"));
                Map<String, String> line = cartRow(operator, menu.get("menu_pub_id"));
                row.put("quantity", line == null ? "0" : line.get("quantity"));
                menus.add(row);
            }
        }
        return menus;
    }

    private List<Map<String, String>> cart(String operator) {
        List<Map<String, String>> lines = new ArrayList<>();
        for (Map<String, String> row : where(data.get("carts"), "operator_pub_id", operator)) {
            Map<String, String> line = pick(find("menus", "menu_pub_id", row.get("menu_pub_id")),
                    "menu_pub_id", "menu_name", "price", "tax", "currency_type", "photo");
            line.put("quantity", row.get("quantity"));
            lines.add(line);
        }
        return lines;
    }

    private Map<String, String> cartRow(String operator, String menu) {
        for (Map<String, String> row : data.get("carts")) {
            if (row.get("operator_pub_id").equals(operator) && row.get("menu_pub_id").equals(menu)) {
                return row;
            }
        }
        return null;
    }

    private Map<String, Object> setQuantity(String operator, String menu, String quantity, boolean add) {
        if (find("menus", "menu_pub_id", menu) == null) {
            return fail("Unknown menu item");
        }
        if (Integer.parseInt(quantity) < 1) {
            return fail("Quantity must be at least 1");
        }
        Map<String, String> row = cartRow(operator, menu);
        if (row == null && !add) {
            return fail("This item is not in the cart");
        }
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("operator_pub_id", operator);
            row.put("menu_pub_id", menu);
            data.get("carts").add(row);
        }
        row.put("quantity", String.valueOf(Integer.parseInt(quantity)));
        return ok(add ? "Item added to cart" : "Cart updated", null);
    }

    private Map<String, Object> addUser(Map<String, String> in) {
        Map<String, String> customer = customer(in.get("country_code"), in.get("mobile_no"));
        if (customer == null) {
            customer = new LinkedHashMap<>();
            customer.put("user_pub_id", "USR" + (data.get("customers").size() + 1));
            data.get("customers").add(customer);
        }
        for (String key : new String[]{"name", "country_code", "mobile_no", "flat_no", "floor_no", "building_no", "area", "city"}) {
            if (in.get(key) == null || in.get(key).trim().isEmpty()) {
                return fail("Please enter " + key.replace('_', ' '));
            }
            customer.put(key, in.get(key).trim());
        }
        return ok("Address saved", new LinkedHashMap<>(customer));
    }

    private Map<String, String> customer(String countryCode, String mobile) {
        for (Map<String, String> customer : data.get("customers")) {
            if (customer.get("country_code").equals(countryCode) && customer.get("mobile_no").equals(mobile)) {
                return customer;
            }
        }
        return null;
    }

    /**
     * Turns the operator's cart into a pending invoice for the chosen chef and empties the cart.
     */
    private Map<String, Object> order(String operator, Map<String, String> in) {
        List<Map<String, String>> lines = cart(operator);
        if (lines.isEmpty()) {
            return fail("Your cart is empty");
        }
        Map<String, String> chef = find("staff", "staff_pub_id", in.get("chef_pub_id"));
        if (chef == null || !chef.get("role").equals("2")) {
            return fail("Please select a chef");
        }
        String orderType = firstOf(in.get("order_type"), "1");
        if (orderType.equals("2") && find("customers", "user_pub_id", in.get("user_pub_id")) == null) {
            return fail("Please add the customer's address");
        }
        double subTotal = 0, tax = 0;
        String id = String.valueOf(++sequence);
        String invoice = "INV" + (1000 + sequence);
        for (Map<String, String> line : lines) {
            double amount = Double.parseDouble(line.get("price")) * Integer.parseInt(line.get("quantity"));
            subTotal += amount;
            tax += amount * Double.parseDouble(line.get("tax")) / 100;
            Map<String, String> stored = new LinkedHashMap<>(line);
            stored.put("invoice_pub_id", invoice);
            data.get("invoice_lines").add(stored);
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("invoice_pub_id", invoice);
        row.put("operator_pub_id", operator);
        row.put("chef_pub_id", chef.get("staff_pub_id"));
        row.put("order_type", orderType);
        row.put("user_pub_id", orderType.equals("2") ? in.get("user_pub_id") : "");
        row.put("delivery_address", orderType.equals("2") ? firstOf(in.get("delivery_address"), "") : "");
        row.put("sub_total", money(subTotal));
        row.put("tax", money(tax));
        row.put("final_price", money(subTotal + tax));
        row.put("currency_type", lines.get(0).get("currency_type"));
        row.put("invoice_status", PENDING);
        row.put("date", String.valueOf(System.currentTimeMillis()));
        data.get("invoices").add(row);
        data.get("carts").removeIf(cart -> cart.get("operator_pub_id").equals(operator));

        Map<String, Object> order = new LinkedHashMap<>(pick(row, "id", "invoice_pub_id", "order_type", "sub_total", "tax", "final_price", "currency_type"));
        order.put("items", lines);
        return ok("Order placed", order);
    }

    /**
     * An operator's, or for a chef the chef's, invoices: status "3" lists pending and ongoing ones,
     * status "2" the completed history.
     */
    private Map<String, Object> orders(String staff, boolean chef, String status) {
        List<Map<String, String>> orders = new ArrayList<>();
        for (Map<String, String> invoice : data.get("invoices")) {
            String state = invoice.get("invoice_status");
            boolean wanted = PENDING.equals(status) ? state.equals(PENDING) || state.equals(ONGOING) : state.equals(status);
            if (wanted && invoice.get(chef ? "chef_pub_id" : "operator_pub_id").equals(staff)) {
                orders.add(0, pick(invoice, "id", "invoice_pub_id", "currency_type", "final_price", "invoice_status"));
            }
        }
        return list(orders, "No order found");
    }

    private Map<String, Object> singleOrder(String invoicePubId) {
        Map<String, String> invoice = find("invoices", "invoice_pub_id", invoicePubId);
        if (invoice == null) {
            return fail("Unknown order");
        }
        Map<String, String> customer = find("customers", "user_pub_id", invoice.get("user_pub_id"));
        List<Map<String, String>> lines = new ArrayList<>();
        for (Map<String, String> stored : where(data.get("invoice_lines"), "invoice_pub_id", invoicePubId)) {
            Map<String, String> line = pick(stored, "invoice_pub_id", "menu_name", "quantity", "price", "tax", "currency_type", "photo");
            line.put("order_id", invoice.get("id"));
            line.put("order_type", invoice.get("order_type"));
            line.put("name", customer == null ? "" : customer.get("name"));
            line.put("mobile_no", customer == null ? "" : customer.get("country_code") + customer.get("mobile_no"));
            line.put("delivery_address", invoice.get("delivery_address"));
            lines.add(line);
        }
        return ok("Order found", lines);
    }

    /**
     * Pending orders start or are cancelled; ongoing ones complete or are cancelled.
     */
    private Map<String, Object> changeOrderStatus(String invoicePubId, String status) {
        Map<String, String> invoice = find("invoices", "invoice_pub_id", invoicePubId);
        if (invoice == null) {
            return fail("Unknown order");
        }
        String from = invoice.get("invoice_status");
        boolean allowed = (from.equals(PENDING) && (ONGOING.equals(status) || CANCELLED.equals(status)))
                || (from.equals(ONGOING) && (COMPLETED.equals(status) || CANCELLED.equals(status)));
        if (!allowed) {
            return fail("This order can't be moved from status " + from + " to " + status);
        }
        invoice.put("invoice_status", status);
        return ok("Order status changed", null);
    }

    /**
     * Completed sales and inventory purchases, today, in all and between the given days (epoch
     * milliseconds, both days counted whole).
     */
    private Map<String, Object> report(String start, String end) {
        long[] today = {startOfDay(System.currentTimeMillis()), startOfDay(System.currentTimeMillis()) + 86_400_000L};
        boolean dated = !isBlank(start) || !isBlank(end);
        long[] range = {isBlank(start) ? Long.MIN_VALUE : startOfDay(Long.parseLong(start)),
                isBlank(end) ? Long.MAX_VALUE : startOfDay(Long.parseLong(end)) + 86_400_000L};
        double[] sale = new double[3], purchase = new double[3];
        for (Map<String, String> invoice : data.get("invoices")) {
            if (invoice.get("invoice_status").equals(COMPLETED)) {
                add(sale, Long.parseLong(invoice.get("date")), Double.parseDouble(invoice.get("final_price")), today, dated ? range : null);
            }
        }
        for (Map<String, String> row : data.get("purchases")) {
            add(purchase, Long.parseLong(row.get("date")), Double.parseDouble(row.get("amount")), today, dated ? range : null);
        }
        Map<String, String> report = new LinkedHashMap<>();
        report.put("today_sale", money(sale[0]));
        report.put("total_sale", money(sale[1]));
        report.put("total_sale_date", money(sale[2]));
        report.put("today_purchase", money(purchase[0]));
        report.put("total_purchase", money(purchase[1]));
        report.put("total_purchase_date", money(purchase[2]));
        return ok("Report", report);
    }

    private static void add(double[] sums, long time, double amount, long[] today, long[] range) {
        if (time >= today[0] && time < today[1]) {
            sums[0] += amount;
        }
        sums[1] += amount;
        if (range != null && time >= range[0] && time < range[1]) {
            sums[2] += amount;
        }
    }

    private Map<String, Object> addInventory(Map<String, String> in) {
        Map<String, String> product = find("products", "pro_pub_id", in.get("pro_pub_id"));
        if (product == null || find("suppliers", "sup_pub_id", in.get("sup_pub_id")) == null) {
            return fail("Please select a supplier and a product");
        }
        double quantity = Double.parseDouble(in.get("quantity"));
        if (quantity <= 0) {
            return fail("Please enter a quantity above zero");
        }
        product.put("quantity", number(Double.parseDouble(product.get("quantity")) + quantity));
        Map<String, String> purchase = new LinkedHashMap<>();
        purchase.put("pro_pub_id", product.get("pro_pub_id"));
        purchase.put("sup_pub_id", in.get("sup_pub_id"));
        purchase.put("quantity", number(quantity));
        purchase.put("amount", money(quantity * Double.parseDouble(product.get("price"))));
        purchase.put("date", String.valueOf(day(in.get("inv_date"))));
        data.get("purchases").add(purchase);
        return ok("Inventory added", null);
    }

    private Map<String, Object> usage(Map<String, String> in) {
        Map<String, String> product = find("products", "pro_pub_id", in.get("pro_pub_id"));
        if (product == null) {
            return fail("Please select a product");
        }
        double stock = Double.parseDouble(product.get("quantity"));
        double quantity = Double.parseDouble(in.get("quantity"));
        if (quantity <= 0 || quantity > stock) {
            return fail("Currently available quantity is " + product.get("quantity"));
        }
        product.put("quantity", number(stock - quantity));
        return ok("Usage saved", null);
    }

    private static long day(String ddMMyyyy) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(ddMMyyyy).getTime();
        } catch (ParseException | NullPointerException e) {
            return System.currentTimeMillis();
        }
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> row : data.get(table)) {
            if (row.get(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /**
     * The rows whose key has the value, each cut to the given keys (all keys when none are given).
     */
    private static List<Map<String, String>> where(List<Map<String, String>> rows, String key, String value, String... keys) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (row.get(key).equals(value)) {
                found.add(keys.length == 0 ? row : pick(row, keys));
            }
        }
        return found;
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> picked = new LinkedHashMap<>();
        for (String key : keys) {
            picked.put(key, row.get(key));
        }
        return picked;
    }

    private static Map<String, Object> list(List<Map<String, String>> rows, String emptyMessage) {
        return rows.isEmpty() ? fail(emptyMessage) : ok("Data found", rows);
    }

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 1);
        reply.put("message", message);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 0);
        reply.put("message", message);
        return reply;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String firstOf(String value, String fallback) {
        return isBlank(value) ? fallback : value;
    }
}
