/*
 * startServer fills the static server and pages fields, and every instance's get and post build
 * their addresses on pages. The server must therefore be started before any request, and only one
 * runs per JVM at a time. Each Browser instance has its own HttpClient and CookieManager, so
 * separate instances hold separate sessions. html chooses GET when no fields are given and a form
 * POST otherwise, and returns only the body.
 */
package com.quavizo.mable.jsptags;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Collections;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application served in-process by Jetty with Jasper, as jetty:run serves it, and one
 * browser session on its STORE pages: cookies are kept, redirects are not followed.
 */
public final class Browser {
    /**
     * The server is static and shared by all instances until stopServer.
     */
    private static Server server;
    private static String pages;

    private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
            .followRedirects(HttpClient.Redirect.NEVER).build();

    /** Starts the web application; returns its context's address. */
    public static String startServer() throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        // Binding to loopback keeps the test server off external interfaces.
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        // The webapp comes straight from the source tree, resolved against the basedir property or
        // the working directory when that property is unset.
        WebAppContext app = new WebAppContext(System.getProperty("basedir", ".") + "/src/main/webapp", "/MABLEWebServiceModule");
        // Parent-first loading lets the webapp use the classes on the test classpath.
        app.setParentLoaderPriority(true);
        // Registering the Jasper initializer and the starter bean makes the JSPs compile and run
        // when the context starts.
        app.setAttribute("org.eclipse.jetty.containerInitializers",
                Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
        app.addBean(new ServletContainerInitializersStarter(app), true);
        server.setHandler(app);
        server.start();
        // The address is built only after start(), because getLocalPort reports the port actually
        // bound.
        String context = "http://127.0.0.1:" + connector.getLocalPort() + "/MABLEWebServiceModule/";
        pages = context + "pages/store/";
        return context;
    }

    public static void stopServer() throws Exception {
        server.stop();
    }

    HttpResponse<String> get(String page) throws Exception {
        return client.send(HttpRequest.newBuilder(URI.create(pages + page)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Posts the form fields given as name, value, name, value... */
    HttpResponse<String> post(String page, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            // Names and values are URL-encoded, and only pairs after the first get a leading "&".
            // An odd field count throws ArrayIndexOutOfBoundsException at fields[i + 1].
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        return client.send(HttpRequest.newBuilder(URI.create(pages + page))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build(), HttpResponse.BodyHandlers.ofString());
    }

    String html(String page, String... fields) throws Exception {
        // With no fields the page is fetched by GET; otherwise the fields are posted.
        return (fields.length == 0 ? get(page) : post(page, fields)).body();
    }
}
