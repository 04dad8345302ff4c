/*
 * Command-line entry point that starts an embedded Jetty server with a single DBServlet, passing
 * it the database path and the indent flag as init parameters.
 */
package net.sourceforge.fennofen.db.remote;

import net.sourceforge.fennofen.Constants;

import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.Context;
import org.mortbay.jetty.servlet.ServletHolder;

public class DBServer {
  public static void main(String... args) throws Exception {
    // Arguments are the database path, an optional port (default Constants.PORT) and an optional
    // indent flag passed as given. With no path it only prints a message.
    if(args.length > 0){
      String dbPath = args[0];
      int port = Constants.PORT;
      if(args.length > 1){
        port = Integer.valueOf(args[1]);
      }
      String indent = "false";
      if(args.length > 2){
        indent = args[2];
      }
      Server server = new Server(port);
      Context root = new Context(server,"/",Context.SESSIONS);
      ServletHolder dbServletHolder = new ServletHolder(new DBServlet());
      dbServletHolder.setInitParameter("dbPath", dbPath);
      dbServletHolder.setInitParameter("indent", indent);
      dbServletHolder.setName(Constants.DB_SERVLET);
      // Init order 1 makes the servlet initialize at server start, so the database handler exists
      // before the first request.
      dbServletHolder.setInitOrder(1);
      root.addServlet(dbServletHolder, "/" + Constants.DB_SERVLET);
      server.start();
    }else{
      System.out.println("Please specify DB path");
    }
  }
}
