/*
 * Stand-in for the app's SOAP backend, which can't be had here. It answers every web method of
 * ../shared/soap-contract.md for real, from data kept in memory: seeded at start, changed by the
 * insert, update and delete calls and read back by the get calls. Plain JDK only.
 *
 *   java stubs/server/stubserver/SoapServer.java [port] [versionNo]
 *
 * listens on 127.0.0.1 (default port 8095, the one in Utility.URL); versionNo is what GET_VERSION
 * reports (default 1, the manifest's versionCode).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapServer {

    static final String NS = "http://tempuri.org/";
    static final DateTimeFormatter WIRE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter APP_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final String[] STATUS = {"", "Open", "In Process", "Completed", "", "Authorized"};

    /** One stored record: column name to value, in column order. */
    static class Row extends LinkedHashMap<String, String> {
        Row(String... pairs) {
            for (int i = 0; i < pairs.length; i += 2) {
                put(pairs[i], pairs[i + 1]);
            }
        }

        int num(String column) {
            String value = get(column);
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        }
    }

    /** What a method answers: success with rows, or failure with a message. */
    static class Reply {
        final boolean ok;
        final List<Row> rows;
        final String error;

        Reply(boolean ok, List<Row> rows, String error) {
            this.ok = ok;
            this.rows = rows;
            this.error = error;
        }
    }

    static class Failure extends RuntimeException {
        Failure(String message) {
            super(message);
        }
    }

    final String versionNo;
    final List<Row> users = new ArrayList<>();
    final List<Row> centers = new ArrayList<>();
    final List<Row> states = new ArrayList<>();
    final List<Row> districts = new ArrayList<>();
    final List<String> customers = new ArrayList<>();
    final List<Row> productTypes = new ArrayList<>();
    final List<Row> reasons = new ArrayList<>();
    final List<Row> tickets = new ArrayList<>();
    final List<Row> observations = new ArrayList<>();
    final List<Row> photos = new ArrayList<>();
    final Map<Integer, byte[]> photoBytes = new HashMap<>();
    final List<Row> checkins = new ArrayList<>();
    final List<Row> announcements = new ArrayList<>();
    final Map<String, Row> sessions = new HashMap<>();
    int nextId = 100;
    HttpServer http;

    public SoapServer(String versionNo) {
        this.versionNo = versionNo;
        seed();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        SoapServer server = new SoapServer(args.length > 1 ? args[1] : "1");
        server.start(port);
        System.out.println("SOAP stand-in listening on http://127.0.0.1:" + server.port() + "/Service.asmx");
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void seed() {
        // UserID, UserName, Password, FullName, StateID, ChannelID (service center), permissions,
        // IsTechnician (listed by GET_ALLUSER_HIERARCHY), IsUserLocation (office location stored).
        String[][] people = {
                {"1", "CMSManager", "cms@123", "CMS Manager", "1", "1", "true", "true", "true", "true", "false"},
                {"2", "ravi", "ravi@123", "Ravi Kulkarni", "1", "1", "true", "false", "true", "true", "false"},
                {"3", "meena", "meena@123", "Meena Shah", "2", "2", "true", "true", "false", "false", "false"},
                {"4", "suresh", "suresh@123", "Suresh Patil", "1", "1", "false", "false", "false", "false", "true"},
                {"5", "anil", "anil@123", "Anil Desai", "2", "2", "false", "false", "false", "false", "true"},
                {"6", "priya", "priya@123", "Priya Joshi", "2", "2", "true", "false", "false", "true", "false"},
        };
        for (String[] p : people) {
            users.add(new Row("UserID", p[0], "UserName", p[1], "Password", p[2], "FullName", p[3],
                    "StateID", p[4], "ChannelID", p[5], "CanSeeOpenTicket", p[6], "CanForward", p[7],
                    "CanAuthorize", p[8], "CanInsertTicket", p[9], "IsTechnician", p[10],
                    "IsUserLocation", "false", "Location", "", "LocationName", ""));
        }
        centers.add(new Row("ID", "1", "ChannelName", "Pune Service Center", "DefaultUserID", "2"));
        centers.add(new Row("ID", "2", "ChannelName", "Ahmedabad Service Center", "DefaultUserID", "6"));
        centers.add(new Row("ID", "3", "ChannelName", "Nagpur Service Center", "DefaultUserID", "0"));
        states.add(new Row("ID", "1", "StateName", "Maharashtra"));
        states.add(new Row("ID", "2", "StateName", "Gujarat"));
        states.add(new Row("ID", "3", "StateName", "Goa"));
        districts.add(new Row("DistrictCode", "101", "Name", "Pune", "StateID", "1"));
        districts.add(new Row("DistrictCode", "102", "Name", "Nagpur", "StateID", "1"));
        districts.add(new Row("DistrictCode", "103", "Name", "Nashik", "StateID", "1"));
        districts.add(new Row("DistrictCode", "201", "Name", "Ahmedabad", "StateID", "2"));
        districts.add(new Row("DistrictCode", "202", "Name", "Surat", "StateID", "2"));
        customers.add("Ganesh Farms");
        customers.add("Shree Agro Industries");
        customers.add("Patil Nursery");
        customers.add("Krishna Textiles");
        productTypes.add(new Row("ID", "1", "ProductTypeName", "Submersible Pump", "Category", "General"));
        productTypes.add(new Row("ID", "2", "ProductTypeName", "Monoblock Pump", "Category", "General"));
        productTypes.add(new Row("ID", "3", "ProductTypeName", "Industrial Motor", "Category", "Industrial"));
        String[][] failures = {{"1", "Impeller worn", "1"}, {"2", "Bearing noise", "1"}, {"3", "Cable damaged", "1"},
                {"4", "Seal leakage", "2"}, {"5", "Shaft jammed", "2"},
                {"6", "Winding burnt", "3"}, {"7", "Overheating", "3"}, {"8", "Low insulation", "3"}};
        for (String[] f : failures) {
            reasons.add(new Row("ID", f[0], "SetName", f[1], "ProductTypeID", f[2]));
        }
        // ID, code, date, status, customer, mobile, address, serial, product type, model, invoice,
        // invoice date, remarks, state, station code, station, handling, service center,
        // assignee, technician, action taken.
        String[][] seedTickets = {
                {"1", "TKT00001", "10/12/2026", "1", "Ganesh Farms", "9876500001", "Plot 4, Hadapsar", "SP1001", "1", "V4-10", "INV-501", "2026-01-15T00:00:00", "Pump does not start", "1", "101", "Pune", "1", "1", "2", "0", ""},
                {"2", "TKT00002", "12/12/2026", "2", "Shree Agro Industries", "9876500002", "GIDC Estate, Naroda", "IM2001", "3", "M15", "INV-502", "2026-03-02T00:00:00", "Motor trips on load", "2", "201", "Ahmedabad", "2", "2", "6", "5", "Site inspected"},
                {"3", "TKT00003", "14/12/2026", "3", "Patil Nursery", "9876500003", "Gangapur Road", "SP1001", "1", "V4-10", "INV-503", "2026-01-15T00:00:00", "Low discharge", "1", "103", "Nashik", "1", "1", "2", "0", "Impeller replaced"},
                {"4", "TKT00004", "16/12/2026", "5", "Krishna Textiles", "9876500004", "Butibori MIDC", "MB3001", "2", "MB-2", "INV-504", "2026-06-20T00:00:00", "Seal leaking", "1", "102", "Nagpur", "3", "1", "2", "0", ""},
                {"5", "TKT00005", "17/12/2026", "1", "Ganesh Farms", "9876500001", "Ring Road", "IM2002", "3", "M20", "INV-505", "2026-08-11T00:00:00", "Noise from motor", "2", "202", "Surat", "1", "2", "3", "0", ""},
        };
        for (String[] t : seedTickets) {
            tickets.add(new Row("ID", t[0], "TicketCode", t[1], "ComplaintDate", t[2], "TicketStatusID", t[3],
                    "EndUser", t[4], "CustomerMobileNo", t[5], "CustomerAddress", t[6], "SrNo", t[7],
                    "productType", t[8], "ModelType", t[9], "InvoiceNo", t[10], "InvoiceDate", t[11],
                    "IssueDescription", t[12], "StateID", t[13], "StationID", t[14], "Station", t[15],
                    "ComplainHandling", t[16], "ChannelID", t[17], "AssignUserID", t[18],
                    "ServiceTechnicianUserID", t[19], "ActionTaken", t[20], "HP", "", "Stage", ""));
        }
        observations.add(new Row("TicketID", "3", "ObservationID", "1", "ProductTypeID", "1"));
        photos.add(new Row("DocID", "1", "TicketID", "3", "FileName", "impeller.jpg", "Extension", "jpg"));
        photoBytes.put(1, new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        announcements.add(new Row("ID", "1", "ShortTitle", "Service camp on 20 Dec", "Priority", "1",
                "Description", "A free pump service camp will be held at every service center on 20 December."));
        announcements.add(new Row("ID", "2", "ShortTitle", "New monoblock models launched", "Priority", "2",
                "Description", "The MB-3 and MB-5 monoblock pumps are now available for replacement orders."));
        announcements.add(new Row("ID", "3", "ShortTitle", "Holiday on 25 Dec", "Priority", "3",
                "Description", "Service centers stay closed on 25 December; tickets raised that day are taken up on the 26th."));
    }

    void handle(HttpExchange exchange) throws IOException {
        String body;
        try {
            Element method = requestMethod(exchange.getRequestBody().readAllBytes());
            Map<String, String> params = new HashMap<>();
            for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    params.put(n.getLocalName(), n.getTextContent());
                }
            }
            Reply reply;
            synchronized (this) {
                try {
                    reply = dispatch(method.getLocalName(), params);
                } catch (Failure f) {
                    reply = new Reply(false, List.of(), f.getMessage());
                } catch (RuntimeException e) {
                    reply = new Reply(false, List.of(), "Invalid request: " + e.getMessage());
                }
            }
            body = envelope(method.getLocalName(), reply);
        } catch (Exception e) {
            byte[] fault = ("SOAP stand-in: " + e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, fault.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(fault);
            }
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Element requestMethod(byte[] request) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request)).getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(n.getLocalName())) {
                for (Node m = n.getFirstChild(); m != null; m = m.getNextSibling()) {
                    if (m instanceof Element) {
                        return (Element) m;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no method in the SOAP Body");
    }

    static String envelope(String method, Reply reply) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
                .append('<').append(method).append("Response xmlns=\"").append(NS).append("\">")
                .append('<').append(method).append("Result>")
                .append("<IsSucceed>").append(reply.ok).append("</IsSucceed>")
                .append("<Data><xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" id=\"NewDataSet\">")
                .append("<xs:element name=\"NewDataSet\"/></xs:schema>")
                .append("<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><NewDataSet xmlns=\"\">");
        for (Row row : reply.rows) {
            String table = row.containsKey("#table") ? row.get("#table") : "Table";
            xml.append('<').append(table).append('>');
            for (Map.Entry<String, String> column : row.entrySet()) {
                if (!column.getKey().equals("#table")) {
                    xml.append('<').append(column.getKey()).append('>').append(escape(column.getValue()))
                            .append("</").append(column.getKey()).append('>');
                }
            }
            xml.append("</").append(table).append('>');
        }
        xml.append("</NewDataSet></diffgr:diffgram></Data>")
                .append("<ErrorMessage>").append(escape(reply.error)).append("</ErrorMessage>")
                .append("</").append(method).append("Result></").append(method).append("Response>")
                .append("</soap:Body></soap:Envelope>");
        return xml.toString();
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Reply rows(List<Row> rows) {
        return new Reply(true, rows, rows.isEmpty() ? "No Record Found" : "");
    }

    static Reply done(String message) {
        return new Reply(true, List.of(), message);
    }

    Reply dispatch(String method, Map<String, String> p) {
        switch (method) {
            case "LOGIN":
                return login(p);
            case "GET_VERSION":
                return rows(List.of(new Row("VersionNo", versionNo)));
            case "GET_STATES":
                return rows(pick(states, null, "ID", "StateName"));
            case "GET_DISTRICT_MASTER":
                return rows(pick(districts, r -> r.get("StateID").equals(p.get("StateID")), "DistrictCode", "Name"));
            default:
                break;
        }
        Row user = sessions.get(p.get("Token"));
        if (user == null) {
            throw new Failure("UnAuthorized User");
        }
        switch (method) {
            case "LOGOUT":
                sessions.remove(p.get("Token"));
                return done("Logout successfully");
            case "GET_USER_PERMISSION":
                return rows(pick(List.of(user), null, "CanSeeOpenTicket", "CanForward", "CanAuthorize", "CanInsertTicket", "IsUserLocation"));
            case "GET_HIDE_BUTTON":
                if (user.get("CanInsertTicket").equals("true")) {
                    throw new Failure("Show Button");
                }
                return done("Hide Button");
            case "INSERT_USERLOCATION": {
                Map<String, String> json = json(p.get("paramList"));
                user.put("IsUserLocation", "true");
                user.put("Location", json.getOrDefault("Location", ""));
                user.put("LocationName", json.getOrDefault("LocationName", ""));
                return done("Location Added Successfully");
            }
            case "GET_ANNOUNCEMENTS": {
                String search = p.getOrDefault("searchValue", "").toLowerCase();
                return rows(pick(announcements, r -> r.get("ShortTitle").toLowerCase().contains(search), "ID", "ShortTitle", "Priority", "Description"));
            }
            case "GET_TOTAL_TICKET_COUNT":
                return ticketList(user, p);
            case "GET_TICKET_DETAIL_BYID":
                return ticketDetail(p.get("ID"));
            case "GET_SRNO_COUNT_FOR_TICKET": {
                long count = tickets.stream().filter(t -> t.get("SrNo").equalsIgnoreCase(p.getOrDefault("SrNo", ""))
                        && !t.get("ID").equals(p.get("TicketID"))).count();
                return rows(List.of(new Row("Count", String.valueOf(count))));
            }
            case "UPDATE_TICKET_V1":
            case "UPDATE_TICKET":
                return updateTicket(p, method.equals("UPDATE_TICKET_V1"));
            case "INSERT_COMPLAIN":
                return insertComplain(p);
            case "GET_SERVICE_CENTER":
                return rows(pick(centers, null, "ID", "ChannelName"));
            case "GET_ASSIGN_TO_USERS_LIST_BY_REGION_ID":
                return assignees(p.get("RegionID"));
            case "GET_ALLUSER_HIERARCHY":
                return rows(pick(users, r -> r.get("IsTechnician").equals("true"), "UserID", "UserName"));
            case "GET_CUSTOMER": {
                String prefix = p.getOrDefault("prefix", "").toLowerCase();
                List<Row> found = new ArrayList<>();
                for (String name : customers) {
                    if (name.toLowerCase().startsWith(prefix)) {
                        found.add(new Row("EndUser", name));
                    }
                }
                return rows(found);
            }
            case "GET_PRODUCTTYPE":
                return rows(pick(productTypes, null, "ID", "ProductTypeName"));
            case "GET_FAILURE_REASON_BY_PRODID": {
                String productType = productTypeOf(p);
                return rows(pick(reasons, r -> r.get("ProductTypeID").equals(productType), "ID", "SetName", "ProductTypeID"));
            }
            case "GET_OBSERVATION_BYID":
                return ticketObservations(p);
            case "DELETE_OBSERVATION_DETAILS":
                observations.removeIf(o -> o.get("TicketID").equals(p.get("TicketID")));
                return done("Observations deleted");
            case "INSERT_OBSERVATION_DETAILS":
                return insertObservations(p);
            case "GET_TICKET_IMAGE_DETAILS_BYID":
                return rows(pick(photos, r -> r.get("TicketID").equals(p.get("TicketID")), "DocID", "FileName"));
            case "INSERT_TICKET_IMAGE":
                return insertImage(p);
            case "DELETE_TICKET_IMAGE":
                if (!photos.removeIf(r -> r.get("DocID").equals(p.get("DocID")))) {
                    throw new Failure("Image not found");
                }
                photoBytes.remove(Integer.parseInt(p.get("DocID")));
                return done("Image deleted");
            case "INSERT_CHECKINCHEKOUT":
                return checkIn(user, json(p.get("paramList")));
            case "UPDATE_CHECKINCHEKOUT":
                return checkOut(user, json(p.get("paramList")));
            case "GET_CHECKINOUT_BYTRANSACTIONTYPEID":
                return checkinHistory(user, p);
            default:
                throw new Failure("Unknown method " + method);
        }
    }

    Reply login(Map<String, String> p) {
        for (Row user : users) {
            if (user.get("UserName").equalsIgnoreCase(p.getOrDefault("UserName", "").trim())
                    && user.get("Password").equals(p.get("Password"))) {
                // One live session a user: a new login ends the one before.
                sessions.values().removeIf(u -> u == user);
                String token = UUID.randomUUID().toString();
                sessions.put(token, user);
                Row row = new Row("UserID", user.get("UserID"), "UserName", user.get("UserName"),
                        "FullName", user.get("FullName"), "Token", token, "StateID", user.get("StateID"));
                return rows(List.of(row));
            }
        }
        throw new Failure("Invalid User Name or Password");
    }

    Reply ticketList(Row user, Map<String, String> p) {
        String search = p.getOrDefault("SearchString", "").toLowerCase();
        int resultType = p.getOrDefault("resultType", "1").isEmpty() ? 1 : Integer.parseInt(p.get("resultType"));
        List<Row> list = new ArrayList<>();
        for (Row t : tickets) {
            String category = find(productTypes, "ID", t.get("productType")).get("Category");
            if (t.get("TicketCode").toLowerCase().contains(search)
                    && (resultType == 1 || category.equals(resultType == 2 ? "General" : "Industrial"))) {
                list.add(t);
            }
        }
        if ("A1".equals(p.get("Type"))) {
            return rows(List.of(new Row("Count", String.valueOf(list.size()))));
        }
        list.sort(Comparator.comparing((Row t) -> LocalDate.parse(t.get("ComplaintDate"), DMY))
                .thenComparing(t -> t.num("ID")).reversed());
        List<Row> out = new ArrayList<>();
        for (Row t : list) {
            Row open = null;
            for (Row c : checkins) {
                if (c.get("HeaderID").equals(t.get("ID")) && c.get("UserID").equals(user.get("UserID")) && c.get("CheckOutTime").isEmpty()) {
                    open = c;
                }
            }
            long repeats = tickets.stream().filter(o -> o != t && o.get("SrNo").equalsIgnoreCase(t.get("SrNo"))).count();
            out.add(new Row("ID", t.get("ID"), "Region", find(centers, "ID", t.get("ChannelID")).get("ChannelName"),
                    "TicketStatus", STATUS[t.num("TicketStatusID")], "TicketStatusID", t.get("TicketStatusID"),
                    "TicketCode", t.get("TicketCode"), "ComplaintDate", t.get("ComplaintDate"), "Station", t.get("Station"),
                    "RepeatCnt", String.valueOf(repeats), "CheckInTime", open == null ? "" : open.get("CheckInTime"),
                    "IsCheckIn", open == null ? "No" : "Yes", "CheckInID", open == null ? "0" : open.get("ID")));
        }
        return rows(out);
    }

    Reply ticketDetail(String id) {
        Row t = find(tickets, "ID", id);
        if (t == null) {
            return rows(List.of());
        }
        Row productType = find(productTypes, "ID", t.get("productType"));
        Row state = find(states, "ID", t.get("StateID"));
        return rows(List.of(new Row("ID", t.get("ID"), "TicketCode", t.get("TicketCode"),
                "CustomerMobileNo", t.get("CustomerMobileNo"), "CustomerAddress", t.get("CustomerAddress"),
                "SrNo", t.get("SrNo"), "ProductTypeName", productType.get("ProductTypeName"),
                "productType", t.get("productType"), "ModelType", t.get("ModelType"), "InvoiceNo", t.get("InvoiceNo"),
                "InvoiceDate", t.get("InvoiceDate"), "IssueDescription", t.get("IssueDescription"),
                "TicketStatusID", t.get("TicketStatusID"), "StateName", state == null ? "" : state.get("StateName"),
                "StateID", t.get("StateID"), "ActionTaken", t.get("ActionTaken"), "EndUser", t.get("EndUser"),
                "ComplainHandling", t.get("ComplainHandling"), "AssignUserID", t.get("AssignUserID"),
                "ChannelID", t.get("ChannelID"), "ServiceTechnicianUserID", t.get("ServiceTechnicianUserID"))));
    }

    Reply updateTicket(Map<String, String> p, boolean v1) {
        Row t = find(tickets, "ID", p.get("TicketID"));
        if (t == null) {
            throw new Failure("Ticket not found");
        }
        int status = Integer.parseInt(p.get("TicketStatusID"));
        if (status < 1 || status >= STATUS.length || STATUS[status].isEmpty()) {
            throw new Failure("Invalid Ticket Status");
        }
        t.put("TicketStatusID", String.valueOf(status));
        t.put("ActionTaken", p.getOrDefault("ActionTaken", ""));
        t.put("AssignUserID", p.get("AssignTo"));
        t.put("ChannelID", p.get("RegionID"));
        t.put("ComplainHandling", p.get("ComplainHandling"));
        t.put("CustomerMobileNo", p.getOrDefault("MobileNo", t.get("CustomerMobileNo")));
        if (v1) {
            t.put("StateID", p.get("StateID"));
            t.put("ServiceTechnicianUserID", p.get("AssignServiceTechnicianID"));
        }
        return done("Ticket Updated Successfully");
    }

    Reply insertComplain(Map<String, String> p) {
        int id = tickets.stream().mapToInt(t -> t.num("ID")).max().orElse(0) + 1;
        LocalDate invoice = LocalDate.parse(p.get("InvoiceDate"), DMY);
        String customer = p.get("CustomerName").trim();
        tickets.add(new Row("ID", String.valueOf(id), "TicketCode", String.format("TKT%05d", id),
                "ComplaintDate", LocalDate.now().format(DMY), "TicketStatusID", p.get("TicketStatusID"),
                "EndUser", customer, "CustomerMobileNo", p.get("ContactNo"), "CustomerAddress", p.get("CustomerAddress"),
                "SrNo", p.get("SerialNo"), "productType", p.get("ProductType"), "ModelType", p.get("ModelType"),
                "InvoiceNo", p.get("InvoiceNo"), "InvoiceDate", invoice.atStartOfDay().format(WIRE),
                "IssueDescription", p.get("ComplainRemarks"), "StateID", p.get("StateID"),
                "StationID", p.get("StationID"), "Station", p.get("Station"), "ComplainHandling", p.get("ComplainHandling"),
                "ChannelID", p.get("RegionID"), "AssignUserID", p.get("AssignUserID"), "ServiceTechnicianUserID", "0",
                "ActionTaken", "", "HP", p.get("HP"), "Stage", p.get("Stage")));
        if (!customers.contains(customer)) {
            customers.add(customer);
        }
        return done("Complain Added Sucessfully");
    }

    Reply assignees(String regionId) {
        List<Row> list = pick(users, r -> r.get("ChannelID").equals(regionId) && r.get("IsTechnician").equals("false"), "UserID", "UserName");
        Row center = find(centers, "ID", regionId);
        if (center != null && center.num("DefaultUserID") != 0) {
            Row assignee = find(users, "UserID", center.get("DefaultUserID"));
            list.add(new Row("#table", "TableXYZ", "UserID", assignee.get("UserID"), "UserName", assignee.get("UserName")));
        }
        return rows(list);
    }

    /** The product type of the ticket whose serial is SRNo, or the ProductTypeID sent. */
    String productTypeOf(Map<String, String> p) {
        if (p.containsKey("ProductTypeID")) {
            return p.get("ProductTypeID");
        }
        Row ticket = p.containsKey("TicketID") ? find(tickets, "ID", p.get("TicketID")) : null;
        if (ticket == null) {
            ticket = find(tickets, "SrNo", p.get("SRNo"));
        }
        return ticket == null ? "" : ticket.get("productType");
    }

    Reply ticketObservations(Map<String, String> p) {
        String productType = productTypeOf(p);
        Row type = find(productTypes, "ID", productType);
        List<Row> out = new ArrayList<>();
        for (Row r : reasons) {
            if (r.get("ProductTypeID").equals(productType)) {
                boolean saved = observations.stream().anyMatch(o -> o.get("TicketID").equals(p.get("TicketID"))
                        && o.get("ObservationID").equals(r.get("ID")));
                out.add(new Row("ObservationID", r.get("ID"), "SetName", r.get("SetName"), "ProductTypeID", productType,
                        "ProductTypeName", type.get("ProductTypeName"), "Status", saved ? "1" : "0"));
            }
        }
        return rows(out);
    }

    Reply insertObservations(Map<String, String> p) {
        String ids = p.getOrDefault("ObservationIDs", "");
        if (!ids.isEmpty()) {
            String[] observationIds = ids.split(",");
            String[] typeIds = p.containsKey("ProductTypeIDs") ? p.get("ProductTypeIDs").split(",") : null;
            for (int i = 0; i < observationIds.length; i++) {
                String type = typeIds != null && i < typeIds.length ? typeIds[i] : p.get("ProductTypeID");
                observations.add(new Row("TicketID", p.get("TicketID"), "ObservationID", observationIds[i].trim(), "ProductTypeID", type));
            }
        }
        return done("Observations added successfully");
    }

    Reply insertImage(Map<String, String> p) {
        if (find(tickets, "ID", p.get("TicketID")) == null) {
            throw new Failure("Ticket not found");
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(p.getOrDefault("ImageData", ""));
        } catch (IllegalArgumentException e) {
            throw new Failure("Invalid image data");
        }
        if (bytes.length == 0) {
            throw new Failure("Invalid image data");
        }
        int docId = ++nextId;
        photos.add(new Row("DocID", String.valueOf(docId), "TicketID", p.get("TicketID"),
                "FileName", p.get("FileName"), "Extension", p.get("Extension")));
        photoBytes.put(docId, bytes);
        return done("Image Added Successfully");
    }

    Reply checkIn(Row user, Map<String, String> json) {
        if (find(tickets, "ID", json.get("HeaderID")) == null) {
            throw new Failure("Ticket not found");
        }
        checkins.add(new Row("ID", String.valueOf(++nextId), "TransactionTypeID", json.get("TransactionTypeID"),
                "HeaderID", json.get("HeaderID"), "DetailID", json.getOrDefault("DetailID", "0"), "UserID", user.get("UserID"),
                "CheckinDate", LocalDate.parse(json.get("CheckinDate")).atStartOfDay().format(WIRE),
                "CheckInTime", LocalDateTime.parse(json.get("CheckInTime"), APP_TIME).format(WIRE),
                "CheckinRemarks", json.getOrDefault("CheckinRemarks", ""), "CheckOutTime", "", "CheckoutRemarks", "",
                "TotalTimeSpend", "", "CheckInLocation", json.getOrDefault("CheckInLocation", ""),
                "CheckInLocationName", json.getOrDefault("CheckInLocationName", ""),
                "CheckOutLocation", "", "CheckOutLocationName", ""));
        return done("Checked In Successfully");
    }

    Reply checkOut(Row user, Map<String, String> json) {
        Row c = find(checkins, "ID", json.get("ID"));
        if (c == null || !c.get("UserID").equals(user.get("UserID")) || !c.get("CheckOutTime").isEmpty()) {
            throw new Failure("No open Check-In found");
        }
        c.put("CheckOutTime", LocalDateTime.parse(json.get("CheckOutTime"), APP_TIME).format(WIRE));
        c.put("TotalTimeSpend", json.getOrDefault("TotalTimeSpend", ""));
        c.put("CheckoutRemarks", json.getOrDefault("CheckoutRemarks", ""));
        c.put("CheckOutLocation", json.getOrDefault("CheckOutLocation", ""));
        c.put("CheckOutLocationName", json.getOrDefault("CheckOutLocationName", ""));
        return done("Checked Out Successfully");
    }

    Reply checkinHistory(Row user, Map<String, String> p) {
        List<Row> list = pick(checkins, c -> c.get("HeaderID").equals(p.get("HeaderID"))
                        && c.get("TransactionTypeID").equals(p.get("TransactionTypeID")) && c.get("UserID").equals(user.get("UserID")),
                "ID", "CheckinDate", "CheckInTime", "CheckinRemarks", "CheckOutTime", "CheckoutRemarks", "TotalTimeSpend",
                "CheckInLocation", "CheckInLocationName", "CheckOutLocation", "CheckOutLocationName");
        // No check-ins is a failure here: the app then shows its empty panel.
        if (list.isEmpty()) {
            throw new Failure("No Record Found");
        }
        return rows(list);
    }

    interface Filter {
        boolean test(Row row);
    }

    /** The rows that pass the filter (all when null), with just the named columns. */
    static List<Row> pick(List<Row> table, Filter filter, String... columns) {
        List<Row> out = new ArrayList<>();
        for (Row row : table) {
            if (filter == null || filter.test(row)) {
                Row copy = new Row();
                for (String column : columns) {
                    copy.put(column, row.get(column));
                }
                out.add(copy);
            }
        }
        return out;
    }

    static Row find(List<Row> table, String column, String value) {
        for (Row row : table) {
            if (row.get(column).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** A flat JSON object of strings, numbers and booleans, as the app's paramList sends. */
    static Map<String, String> json(String text) {
        Map<String, String> out = new HashMap<>();
        int i = text.indexOf('{') + 1;
        while (true) {
            i = skip(text, i);
            if (i >= text.length() || text.charAt(i) == '}') {
                return out;
            }
            StringBuilder key = new StringBuilder();
            i = string(text, i, key);
            i = skip(text, i) + 1;
            i = skip(text, i);
            StringBuilder value = new StringBuilder();
            if (text.charAt(i) == '"') {
                i = string(text, i, value);
            } else {
                while (i < text.length() && ",}".indexOf(text.charAt(i)) < 0) {
                    value.append(text.charAt(i++));
                }
            }
            out.put(key.toString(), value.toString().trim());
            i = skip(text, i);
            if (i < text.length() && text.charAt(i) == ',') {
                i++;
            }
        }
    }

    static int skip(String text, int i) {
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return i;
    }

    /** Reads the quoted string at i into out; returns the index after its closing quote. */
    static int string(String text, int i, StringBuilder out) {
        for (i++; text.charAt(i) != '"'; i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                c = text.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(text.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                } else if (c == 't') {
                    c = '\t';
                }
            }
            out.append(c);
        }
        return i + 1;
    }
}
