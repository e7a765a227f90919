/*
 * Stand-in for the tours.example host, which can't be reached: a small HTTP server on loopback.
 * Runs reach it through the JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=its
 * port), so the app keeps its own URLs and this server sees them whole. It serves the files under
 * its root folder by URL path (the tour zips), keeps the body of every POST (the user details
 * form) for the run to read, and refuses every code sent to the redeem URL.
 */
package example.tours;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToursServer implements HttpHandler {

  private final HttpServer mServer;
  private final File mRoot;
  private final List<String> mPosts = Collections.synchronizedList(new ArrayList<String>());

  public ToursServer(File a_Root) throws IOException {
    mRoot = a_Root;
    mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    mServer.createContext("/", this);
    mServer.start();
  }

  public int getPort() {
    return mServer.getAddress().getPort();
  }

  /** The bodies of the POST requests received so far, oldest first. */
  public List<String> getPosts() {
    return mPosts;
  }

  public void stop() {
    mServer.stop(0);
  }

  @Override
  public void handle(HttpExchange a_Exchange) throws IOException {
    String l_Path = a_Exchange.getRequestURI().getPath();
    File l_File = new File(mRoot, l_Path);
    if ("POST".equals(a_Exchange.getRequestMethod())) {
      mPosts.add(new String(read(a_Exchange.getRequestBody()), "UTF-8"));
      respond(a_Exchange, 200, "OK".getBytes("UTF-8"));
    } else if (l_Path.endsWith("/redeem")) {
      respond(a_Exchange, 200, "{\"success\":\"false\"}".getBytes("UTF-8"));
    } else if (l_File.isFile()) {
      respond(a_Exchange, 200, read(new FileInputStream(l_File)));
    } else {
      respond(a_Exchange, 404, "Not found".getBytes("UTF-8"));
    }
  }

  private static void respond(HttpExchange a_Exchange, int a_Status, byte[] a_Body) throws IOException {
    a_Exchange.sendResponseHeaders(a_Status, a_Body.length);
    OutputStream l_Out = a_Exchange.getResponseBody();
    l_Out.write(a_Body);
    l_Out.close();
  }

  private static byte[] read(InputStream a_In) throws IOException {
    ByteArrayOutputStream l_Out = new ByteArrayOutputStream();
    byte[] l_Buffer = new byte[8192];
    for (int l_Count = a_In.read(l_Buffer); l_Count != -1; l_Count = a_In.read(l_Buffer)) {
      l_Out.write(l_Buffer, 0, l_Count);
    }
    a_In.close();
    return l_Out.toByteArray();
  }
}
