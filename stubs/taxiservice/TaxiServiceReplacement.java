/*
 * Replacement of the booking web service (a server that can't be had): a plain-Java HTTP server on
 * 127.0.0.1 that answers the app's SOAP 1.1 calls at /TaxiBookingService and GET
 * /postcodes?lat=..&lon=.. with the nearest postcode of postcodes.csv as plain text.
 */
package taxiservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xml.sax.SAXException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class TaxiServiceReplacement {

    /** The port of the app's webservice_url and postcodes_url. */
    private static final int DEFAULT_PORT = 8095;

    private static final String NAMESPACE = "http://alrenix.com/taxi/booking/";

    /** Status asks a despatched vehicle needs to reach the pickup; 3 more complete the journey. */
    private static final int STEPS_TO_PICKUP = 10;

    private enum Status { BOOKED, DESPATCHED, ARRIVED, COMPLETED, CANCELLED }

    private static final class Job {
        Status status = Status.BOOKED;
        double[] pickup;
        double[] vehicleStart;
        String vehicle;
        int step;
    }

    private static TaxiServiceReplacement defaultService;

    /** Null when another process (e.g. a second test JVM) serves the port: that one is used. */
    private final HttpServer server;

    /** "name;number;password" */
    private final List<String> accounts = readData("accounts.txt");

    private final List<String> preferences = readData("vehicle_preferences.txt");

    private final List<String> postcodes = readData("postcodes.csv");

    private final Map<String, Job> jobs = new HashMap<String, Job>();

    private volatile boolean stopped;

    public TaxiServiceReplacement(int port) throws IOException {

        HttpServer bound = null;
        try {
            bound = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            bound.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "taxi-service");
                thread.setDaemon(true);
                return thread;
            }));
            bound.createContext("/TaxiBookingService", this::handleSoap);
            bound.createContext("/postcodes", this::handlePostcode);
            bound.start();
        } catch (BindException inUse) {
            System.err.println("Port " + port + " is already served; using that service");
        }
        server = bound;
    }

    /** Starts the service on DEFAULT_PORT once and gives the running one. */
    public static synchronized TaxiServiceReplacement startDefault() {

        if (defaultService == null || defaultService.stopped) {
            try {
                defaultService = new TaxiServiceReplacement(DEFAULT_PORT);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return defaultService;
    }

    public void stop() {

        stopped = true;
        if (server != null) {
            server.stop(0);
        }
    }

    public static void main(String[] args) throws Exception {

        TaxiServiceReplacement service = new TaxiServiceReplacement(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(service::stop));
        System.out.println("Booking service replacement running (Ctrl+C stops it)");
        Thread.currentThread().join();
    }

    private void handleSoap(HttpExchange exchange) throws IOException {

        SoapSerializationEnvelope answer = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        int status = 500;
        try {
            SoapSerializationEnvelope request = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            request.parse(exchange.getRequestBody());
            SoapObject operation = (SoapObject) request.bodyIn;
            answer.setOutputSoapObject(new SoapObject(NAMESPACE, operation.getName() + "Response")
                    .addProperty(operation.getName() + "Result", perform(operation)));
            status = 200;
        } catch (SoapFault fault) {
            answer.setOutputSoapObject(fault);
        } catch (SAXException | RuntimeException e) {
            answer.setOutputSoapObject(new SoapFault("soap:Server", e.toString()));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        answer.write(body);
        send(exchange, status, "text/xml; charset=utf-8", body.toByteArray());
    }

    private synchronized Object perform(SoapObject operation) throws SoapFault {

        switch (operation.getName()) {
            case "bookACab":
                return book((SoapObject) operation.getProperty("booking"));
            case "getVehiclePreferences":
                SoapObject list = new SoapObject(NAMESPACE, "ArrayOfString");
                for (String preference : preferences) {
                    list.addProperty("preference", preference);
                }
                return list;
            case "verifyAccount2":
                return new SoapObject(NAMESPACE, "VerifyAccount2Result").addProperty("message", "Account "
                        + account(text(operation, "accountName"), text(operation, "accountNumber"),
                                  text(operation, "password")) + " verified");
            default:
                break;
        }
        Job job = jobs.get(text(operation, "bookingId"));
        if (job == null) {
            throw new SoapFault("soap:Client.noResultReturned", "No booking " + text(operation, "bookingId"));
        }
        if (operation.getName().equals("cancelBooking")) {
            if (job.status == Status.COMPLETED || job.status == Status.CANCELLED) {
                throw new SoapFault("soap:Client.InvalidStatusShouldBeCancelled", "The booking is " + job.status);
            }
            job.status = Status.CANCELLED;
            return job.status.name();
        }
        // Each status ask moves the booking on.
        if (job.status == Status.BOOKED) {
            double bearing = jobs.size();
            job.vehicleStart = new double[] {job.pickup[0] + 0.02 * Math.cos(bearing), job.pickup[1] + 0.03 * Math.sin(bearing)};
            job.status = Status.DESPATCHED;
        } else if (job.status == Status.DESPATCHED || job.status == Status.ARRIVED) {
            job.step++;
            job.status = job.step >= STEPS_TO_PICKUP + 3 ? Status.COMPLETED
                    : job.step >= STEPS_TO_PICKUP ? Status.ARRIVED : Status.DESPATCHED;
        }
        if (operation.getName().equals("getBookingStatus")) {
            return job.status.name();
        }
        SoapObject answer = new SoapObject(NAMESPACE, "BookingStatusExtended").addProperty("status", job.status.name());
        if (job.vehicleStart != null) {
            double part = Math.min(job.step, STEPS_TO_PICKUP) / (double) STEPS_TO_PICKUP;
            answer.addProperty("vehicle", new SoapObject(NAMESPACE, "Vehicle")
                    .addProperty("position", new SoapObject(NAMESPACE, "Position")
                            .addProperty("latitude", String.valueOf(job.vehicleStart[0] + (job.pickup[0] - job.vehicleStart[0]) * part))
                            .addProperty("longitude", String.valueOf(job.vehicleStart[1] + (job.pickup[1] - job.vehicleStart[1]) * part)))
                    .addProperty("vehicleDescription", job.vehicle));
        }
        return answer;
    }

    private SoapObject book(SoapObject booking) throws SoapFault {

        boolean onAccount = "ACCOUNT".equals(text(booking, "paymentType"));
        if (onAccount) {
            SoapObject account = (SoapObject) booking.getProperty("account");
            account(text(account, "name"), null, text(account, "password"));
        }
        SoapObject addresses = (SoapObject) booking.getProperty("addresses");
        List<double[]> points = new ArrayList<double[]>();
        double miles = 0;
        for (int i = 0; i < addresses.getPropertyCount(); i++) {
            SoapObject position = (SoapObject) ((SoapObject) addresses.getProperty(i)).getProperty("position");
            points.add(new double[] {Double.parseDouble(text(position, "latitude")), Double.parseDouble(text(position, "longitude"))});
            miles += i == 0 ? 0 : miles(points.get(i - 1), points.get(i));
        }
        String preference = text((SoapObject) booking.getProperty("preferences"), "item");
        Job job = new Job();
        String id = UUID.randomUUID().toString();
        String jobNumber = String.format("%ty%<tm%<td-%04d", System.currentTimeMillis(), jobs.size() + 1);
        job.pickup = points.get(0);
        job.vehicle = "Taxi " + (jobs.size() + 1) + ", " + (preference == null ? "Saloon" : preference);
        jobs.put(id, job);

        SoapObject information = new SoapObject(NAMESPACE, "BookingInformation").addProperty("id", id)
                .addProperty("jobNumber", jobNumber).addProperty("status", job.status.name());
        // A fare (£3 plus £2 a mile) needs a destination; account journeys are charged at it.
        if (points.size() > 1) {
            information.addProperty("price", new SoapObject(NAMESPACE, "Price")
                    .addProperty("fare", String.valueOf(Math.round((3 + 2 * miles) * 10) / 10.0))
                    .addProperty("isFixed", String.valueOf(onAccount))
                    .addProperty("distance", String.valueOf(Math.round(miles * 10) / 10.0)));
        }
        return new SoapObject(NAMESPACE, "BookingResults")
                .addProperty("BookingResult", new SoapObject(NAMESPACE, "BookingResult").addProperty("information", information));
    }

    /** The account of that name (and number, if given) as "name (number)"; a wrong password is refused. */
    private String account(String name, String number, String password) throws SoapFault {

        for (String line : accounts) {
            String[] fields = line.split(";");
            if (fields[0].equalsIgnoreCase(name) && (number == null || fields[1].equals(number))) {
                if (!fields[2].equals(password)) {
                    throw new SoapFault("soap:Client.invalidAccountPassword", "Wrong password for the account " + name);
                }
                return fields[0] + " (" + fields[1] + ")";
            }
        }
        throw new SoapFault("soap:Client.accountNotFound", "No account " + name + " " + number);
    }

    /** The nearest postcode within 3 miles, else 404. */
    private void handlePostcode(HttpExchange exchange) throws IOException {

        String[] query = exchange.getRequestURI().getQuery().split("[=&]");
        double[] point = {Double.parseDouble(query[1]), Double.parseDouble(query[3])};
        String nearest = null;
        double nearestMiles = 3;
        for (String line : postcodes) {
            String[] fields = line.split(",");
            double miles = miles(point, new double[] {Double.parseDouble(fields[1]), Double.parseDouble(fields[2])});
            if (miles <= nearestMiles) {
                nearest = fields[0];
                nearestMiles = miles;
            }
        }
        send(exchange, nearest == null ? 404 : 200, "text/plain; charset=utf-8",
             (nearest == null ? "No postcode near" : nearest).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {

        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Great-circle distance in miles between two {latitude, longitude} points. */
    private static double miles(double[] from, double[] to) {

        double a = Math.pow(Math.sin(Math.toRadians(to[0] - from[0]) / 2), 2) + Math.cos(Math.toRadians(from[0]))
                   * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(Math.toRadians(to[1] - from[1]) / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(a));
    }

    private static String text(SoapObject soap, String name) {

        return soap == null ? null : soap.getPropertyAsString(name);
    }

    /** The data file's lines without blank lines and '#' comments. */
    private static List<String> readData(String name) throws IOException {

        try (InputStream in = TaxiServiceReplacement.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines()
                    .filter(line -> !line.isBlank() && !line.startsWith("#")).toList();
        }
    }
}
