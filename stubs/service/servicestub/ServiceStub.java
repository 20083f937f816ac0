/*
 * Stand-in for the two services the app talks to and that can't be had here: the pricing service
 * (http://pricing.example/PricingService.svc/<Method>) and the survey service
 * (http://survey-service.example/SurveyMatlab/<method>). It answers every method the app calls
 * from stubs/service/data.txt, filtered by what each request asks, and keeps the registrations,
 * portfolios and survey forms it is sent (in memory, for as long as it runs); a taken user name or
 * a portfolio of a client it never registered answers Error.
 *
 * The real pricing engine is not rebuilt: the payoff figures are plain sums and shares of the data
 * of exactly the clusters asked for (sum insured and premium summed, the rate as premium / sum
 * insured, the burn cost summed per year, the loss cost as burn cost / sum insured, return-period
 * figures read off the sorted yearly burn costs).
 *
 * The app's URLs stay as they are: the JVM proxy setting (http.proxyHost, http.proxyPort) points
 * them here, so requests arrive with absolute URIs and are routed by host and path.
 * Run on its own: java stubs/service/servicestub/ServiceStub.java [port] [data file]
 */
package servicestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the data file once into records, each non-blank line not starting with # split on | with
 * its first field naming the kind of record and its second an id or a parent id, then serves every
 * request from those records and the in-memory lists. The server starts in the constructor, so a
 * port of 0 gives a free port that port() then reports. handle runs one request at a time and
 * reads only the body's string members. A pricing result is sent as a JSON string inside
 * {"<Method>Result": ...}, so array and object results arrive as escaped text, while a survey
 * answer goes unquoted under "data". A method that neither service has answers 404 with the plain
 * text Not found.
 */
public class ServiceStub {

    /** The stand-in this class loader started, if any. */
    public static ServiceStub running;

    private final HttpServer server;
    private final List<String[]> records = new ArrayList<>();
    private final Map<String, Map<String, String>> users = new HashMap<>();
    private final List<Map<String, String>> portfolios = new ArrayList<>();
    public final List<Map<String, String>> forms = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ServiceStub stub = new ServiceStub(port, Paths.get(args.length > 1 ? args[1] : "stubs/service/data.txt"));
        System.out.println("Service stand-in on 127.0.0.1:" + stub.port()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + stub.port());
    }

    public ServiceStub(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                records.add(line.trim().split("\\s*\\|\\s*"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getPath();
        Map<String, String> request = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer = null;
        if ("pricing.example".equals(host) && path.startsWith("/PricingService.svc/")) {
            String method = path.substring("/PricingService.svc/".length());
            String result = pricing(method, request);
            if (result != null) {
                answer = "{" + str(method + "Result") + ":" + str(result) + "}";
            }
        } else if ("survey-service.example".equals(host) && path.startsWith("/SurveyMatlab/")) {
            String data = survey(path.substring("/SurveyMatlab/".length()), request);
            if (data != null) {
                answer = "{\"data\":" + data + "}";
            }
        }
        byte[] body = (answer != null ? answer : "Not found").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The result text of a pricing method, or null for a method this service does not have. */
    private String pricing(String method, Map<String, String> request) {
        switch (method) {
            case "App_Version":
                return all("version").get(0)[1];
            case "getYieldState": {
                List<String> states = new ArrayList<>();
                for (String[] cluster : clusters(request.get("UWY"), null)) {
                    if (!states.contains(cluster[3])) {
                        states.add(cluster[3]);
                    }
                }
                List<String> answer = new ArrayList<>();
                for (String id : states) {
                    answer.add(obj("statename", find("state", id)[2], "StateID", id));
                }
                return arr(answer);
            }
            case "getYieldSesn": {
                List<String> states = ids(request.get("strState"));
                List<String> seasons = new ArrayList<>();
                for (String[] cluster : clusters(request.get("strUWY"), null)) {
                    if (states.contains(cluster[3]) && !seasons.contains(cluster[4])) {
                        seasons.add(cluster[4]);
                    }
                }
                List<String> answer = new ArrayList<>();
                for (String id : seasons) {
                    answer.add(obj("name", find("season", id)[2], "id", id));
                }
                return arr(answer);
            }
            case "getYieldCluster": {
                List<String> seasons = ids(request.get("strSesn"));
                List<String> answer = new ArrayList<>();
                for (String[] cluster : clusters(request.get("strUWY"), null)) {
                    if (seasons.contains(cluster[4])) {
                        answer.add(obj("name", cluster[5], "id", cluster[1]));
                    }
                }
                return arr(answer);
            }
            case "getYieldDistrict": {
                List<String> answer = new ArrayList<>();
                for (String[] cluster : clusters(request.get("strUWY"), ids(request.get("strClstr")))) {
                    for (String[] district : children("district", cluster[1])) {
                        answer.add(obj("StationName", district[4], "DistrictID", district[2]));
                    }
                }
                return arr(answer);
            }
            case "getYield_Payoff":
                return payoff(request.get("strUWY"), ids(request.get("strCluster")));
            case "Register_App": {
                if (users.containsKey(request.get("UserName"))) {
                    return "Error";
                }
                request.put("UserID", String.valueOf(101 + users.size()));
                users.put(request.get("UserName"), request);
                return arr(Collections.singletonList(obj("UserID", request.get("UserID"))));
            }
            case "create_YieldPortfolio": {
                if (users.values().stream().noneMatch(user -> user.get("UserID").equals(request.get("ClientID")))) {
                    return "Error";
                }
                Map<String, String> portfolio = new HashMap<>(request);
                portfolio.put("ID", String.valueOf(501 + portfolios.size()));
                portfolios.add(portfolio);
                return portfolio.get("ID");
            }
            case "get_APPClientPortfolio": {
                List<String> answer = new ArrayList<>();
                for (Map<String, String> portfolio : portfolios) {
                    if (portfolio.get("ClientID").equals(request.get("ClientID"))) {
                        List<String> names = new ArrayList<>();
                        for (String[] c : clusters(portfolio.get("strUWY"), ids(portfolio.get("strCluster")))) {
                            names.add(find("state", c[3])[2] + "-" + find("season", c[4])[2] + "-" + c[5]);
                        }
                        answer.add(obj("ClientID", portfolio.get("ClientID"), "State_Season_Cluster", String.join(", ", names),
                                "UWY", portfolio.get("strUWY"), "Name", portfolio.get("strName"), "ID", portfolio.get("ID")));
                    }
                }
                return arr(answer);
            }
            case "getAPP_ExistingPortfolioPayOff":
                for (Map<String, String> portfolio : portfolios) {
                    if (portfolio.get("ID").equals(request.get("PrtID"))) {
                        return payoff(portfolio.get("strUWY"), ids(portfolio.get("strCluster")));
                    }
                }
                return "Error";
            case "Save_intimationFormData":
                forms.add(request);
                return String.valueOf(forms.size());
            default:
                return null;
        }
    }

    /** The data array of a survey method, or null for a method this service does not have. */
    private String survey(String method, Map<String, String> request) {
        List<String> answer = new ArrayList<>();
        if (method.equals("getAllLevel1")) {
            for (String[] level : all("level1")) {
                answer.add(obj("level1_name", level[2], "level1_id", level[1]));
            }
        } else if (method.equals("getHierarchy")) {
            List<String[]> levels = children("hierarchy", request.get("level1_id"));
            levels.sort((a, b) -> Integer.parseInt(a[2]) - Integer.parseInt(b[2]));
            for (String[] level : levels) {
                answer.add(obj("hierarchy_name", level[3], "hierarchy_level", level[2]));
            }
        } else {
            Matcher m = Pattern.compile("getLevel([2-6])ByLevel([1-5])").matcher(method);
            if (!m.matches() || Integer.parseInt(m.group(1)) != Integer.parseInt(m.group(2)) + 1) {
                return null;
            }
            String n = m.group(1);
            for (String[] level : children("level" + n, request.get("level" + m.group(2) + "_id"))) {
                answer.add(obj("Level" + n + "_name", level[3], "Level" + n + "_id", level[2]));
            }
        }
        return arr(answer);
    }

    /** The payoff record of the year's clusters with these ids, in the shape ReportActivity reads. */
    private String payoff(String year, List<String> clusterIds) {
        List<String[]> chosen = clusters(year, clusterIds);
        if (chosen.isEmpty()) {
            return "Error";
        }
        List<String> years = new ArrayList<>(Arrays.asList(all("years").get(0)));
        years.remove(0);
        double si = 0, premium = 0;
        double[] burn = new double[years.size()];
        Map<String, Double> crops = new LinkedHashMap<>(), clusterShares = new LinkedHashMap<>();
        Map<String, Double> seasons = new LinkedHashMap<>(), districts = new LinkedHashMap<>();
        Map<String, double[]> stateSeasons = new LinkedHashMap<>();
        List<String> realLoss = new ArrayList<>();
        for (String[] c : chosen) {
            si += Double.parseDouble(c[6]);
            premium += Double.parseDouble(c[7]);
        }
        for (String[] c : chosen) {
            double clusterSi = Double.parseDouble(c[6]);
            String state = find("state", c[3])[2], season = find("season", c[4])[2];
            String[] clusterBurn = children("burn", c[1]).get(0);
            double[] group = stateSeasons.computeIfAbsent(state + "|" + season, k -> new double[3]);
            group[0] += clusterSi;
            group[1] += Double.parseDouble(c[7]);
            for (int y = 0; y < burn.length; y++) {
                burn[y] += Double.parseDouble(clusterBurn[y + 2]);
                group[2] += Double.parseDouble(clusterBurn[y + 2]) / burn.length;
            }
            clusterShares.merge(c[5], 100 * clusterSi / si, Double::sum);
            seasons.merge(season, 100 * clusterSi / si, Double::sum);
            for (String[] crop : children("crop", c[1])) {
                crops.merge(crop[3], Double.parseDouble(crop[2]) * clusterSi / si, Double::sum);
            }
            for (String[] district : children("district", c[1])) {
                districts.merge(district[4], Double.parseDouble(district[3]) * clusterSi / si, Double::sum);
            }
            realLoss.add(obj("State", state, "Season", season, "Cluster", c[5],
                    "Loss Ratio (in Premium %)", children("realloss", c[1]).get(0)[2], "Remark", ""));
        }
        List<String> burnCost = new ArrayList<>(), lossCost = new ArrayList<>();
        double lossSum = 0;
        for (int y = 0; y < burn.length; y++) {
            burnCost.add("{\"intVal\":" + years.get(y) + ",\"dblVal\":" + num(burn[y]) + "}");
            lossCost.add("{\"intVal\":" + years.get(y) + ",\"dblVal\":" + num(100 * burn[y] / si) + "}");
            lossSum += 100 * burn[y] / si;
        }
        double[] sorted = burn.clone();
        Arrays.sort(sorted);
        List<String> epBurn = new ArrayList<>(), epLoss = new ArrayList<>();
        for (int rp : new int[]{2, 5, 10, 20, 25, 50, 100}) {
            double value = returnPeriodBurn(sorted, rp);
            epBurn.add("{\"ReturnPeriod\":" + rp + ",\"dblVal\":" + num(value) + "}");
            epLoss.add("{\"ReturnPeriod\":" + rp + ",\"dblVal\":" + num(100 * value / si) + "}");
        }
        List<String> premiumClaims = new ArrayList<>();
        for (Map.Entry<String, double[]> group : stateSeasons.entrySet()) {
            String[] key = group.getKey().split("\\|");
            double[] v = group.getValue();
            premiumClaims.add(obj("State", key[0], "Season", key[1], "Sum Insured (Million)", num(v[0]),
                    "Premium (Million)", num(v[1]), "Loss Ration (%)", num(v[2] / v[1])));
        }
        StringBuilder record = new StringBuilder("{\"SenNo\":\"All\"");
        record.append(",\"AvgPayOff\":").append(num(lossSum / burn.length))
                .append(",\"Premium_Rate\":").append(num(100 * premium / si))
                .append(",\"Premium_Amount\":").append(num(premium))
                .append(",\"PML_50\":").append(num(returnPeriodBurn(sorted, 50)))
                .append(",\"PML_100\":").append(num(returnPeriodBurn(sorted, 100)))
                .append(",\"SI\":").append(num(si));
        for (int level : new int[]{100, 120, 150, 200}) {
            int above = 0;
            for (double b : burn) {
                if (b > premium * level / 100) {
                    above++;
                }
            }
            double ep = (double) above / burn.length;
            record.append(",\"EP_grt_").append(level).append("\":").append(num(ep))
                    .append(",\"EP_grt_").append(level).append("_RP\":").append(num(ep > 0 ? 1 / ep : 0));
        }
        record.append(",\"strCropwiseBreakdown\":[").append(breakdown(crops)).append("]")
                .append(",\"strClusterwiseBreakdown\":[").append(breakdown(clusterShares)).append("]")
                .append(",\"strSeasonwiseBreakdown\":[").append(breakdown(seasons)).append("]")
                .append(",\"strDistrictwiseBreakdown\":[").append(breakdown(districts)).append("]")
                .append(",\"lstBurnCost\":").append(arr(burnCost))
                .append(",\"lstLossCost\":").append(arr(lossCost))
                .append(",\"lstEPBurnCost\":").append(arr(epBurn))
                .append(",\"lstEPLossCost\":").append(arr(epLoss))
                .append(",\"strPremiumandClaimRslt\":").append(arr(premiumClaims))
                .append(",\"strRealLoss\":").append(arr(realLoss)).append("}");
        return "[" + record + "]";
    }

    /** The burn cost exceeded once in rp years: the ceil(n / rp)-th largest of n yearly values. */
    private static double returnPeriodBurn(double[] ascending, int rp) {
        int fromTop = Math.max(1, (int) Math.ceil((double) ascending.length / rp));
        return ascending[ascending.length - fromTop];
    }

    private static String breakdown(Map<String, Double> shares) {
        List<String> entries = new ArrayList<>();
        for (Map.Entry<String, Double> share : shares.entrySet()) {
            entries.add("{\"Label\":" + str(share.getKey()) + ",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":"
                    + num(share.getValue()) + "}");
        }
        return arr(entries);
    }

    /** The clusters of that year, all of them or those with the given ids. */
    private List<String[]> clusters(String year, List<String> ids) {
        List<String[]> answer = new ArrayList<>();
        for (String[] cluster : all("cluster")) {
            if (cluster[2].equals(year) && (ids == null || ids.contains(cluster[1]))) {
                answer.add(cluster);
            }
        }
        return answer;
    }

    private List<String[]> all(String kind) {
        List<String[]> answer = new ArrayList<>();
        for (String[] record : records) {
            if (record[0].equals(kind)) {
                answer.add(record);
            }
        }
        return answer;
    }

    /** The records of a kind whose first field is the given id (the record's own id or its parent's). */
    private List<String[]> children(String kind, String id) {
        List<String[]> answer = new ArrayList<>();
        for (String[] record : all(kind)) {
            if (record[1].equals(id)) {
                answer.add(record);
            }
        }
        return answer;
    }

    private String[] find(String kind, String id) {
        return children(kind, id).get(0);
    }

    /** Ids sent as "1,2" or as "'3','7'". */
    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        if (text != null) {
            for (String id : text.split(",")) {
                ids.add(id.replace("'", "").trim());
            }
        }
        return ids;
    }

    /** The string members of a flat JSON object, as the app's request bodies are. */
    private static Map<String, String> parse(String json) {
        Map<String, String> members = new HashMap<>();
        Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        while (m.find()) {
            members.put(unescape(m.group(1)), unescape(m.group(2)));
        }
        return members;
    }

    private static String unescape(String text) {
        return text.replaceAll("\\\\(.)", "$1");
    }

    private static String str(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String num(double value) {
        return String.valueOf(Math.round(value * 100) / 100.0);
    }

    private static String obj(String... keysAndValues) {
        List<String> members = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            members.add(str(keysAndValues[i]) + ":" + str(keysAndValues[i + 1]));
        }
        return "{" + String.join(",", members) + "}";
    }

    private static String arr(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }
}
