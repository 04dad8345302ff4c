/*
 * HTTP endpoint that reads the whole UTF-8 request body and hands it to one XessionServerHandler,
 * which init builds from the dbPath and indent parameters. It writes the handler's reply back as
 * UTF-8, and GET and POST are handled the same way.
 */
package net.sourceforge.fennofen.db.remote;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sourceforge.fennofen.Constants;
import net.sourceforge.fennofen.utils.CommonUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DBServlet extends HttpServlet {
  private static final long serialVersionUID = 1L;
  private static final Logger logger = Logger.getLogger(DBServlet.class);
  private XessionServerHandler handler;
  
  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    String dbPath = config.getInitParameter("dbPath");
    boolean indent = false;
    // Only the exact string "true" turns indenting on; a null or any other value leaves it off.
    if("true".equals(config.getInitParameter("indent"))){
      indent = true;
    }
    logger.info("Init DB path "+dbPath);
    // This single handler, together with its session map, serves every request that reaches this
    // servlet.
    handler = new XessionServerHandler(dbPath,Constants.SESSION_TIME_OUT,indent);
  }

  protected void doGet(HttpServletRequest req,HttpServletResponse resp) throws ServletException, IOException{
    processRequest(req, resp);
  }

  protected void doPost(HttpServletRequest req, HttpServletResponse resp)throws ServletException, IOException{
    processRequest(req, resp);
  }

  protected void processRequest(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException{
    Writer writer = new OutputStreamWriter(response.getOutputStream(),Constants.UTF8);
    try{
      Reader reader = new InputStreamReader(request.getInputStream(),Constants.UTF8);
      String input = CommonUtils.read(reader);
      // A blank body, such as a plain browser GET, gets the text Running... and never reaches the
      // handler, which would try to parse it as an operation.
      if(StringUtils.isNotBlank(input)){
        String output = handler.process(input);
        writer.write(output);
      }else{
        writer.write("Running...");
      }
    }finally{
      // Closing the writer in finally flushes its encoded buffer; without the close, the reply
      // could stay unsent.
      writer.close();
    }
  }
}
