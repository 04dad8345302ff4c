/*
 * Server-side dispatcher that maps session ids to local sessions over one file database and
 * answers each XML request with an XML reply. process parses the request as an Operation. A login
 * without a sid creates a session; any other action needs a known sid, refreshes that session's
 * last-contact time and goes to the matching handler method. Handlers turn exceptions into a FAIL
 * result instead of throwing, and commit and rollback remove the session afterwards. After each
 * request, sessions idle past the timeout are rolled back and dropped, at most once every 20
 * seconds.
 */
package net.sourceforge.fennofen.db.remote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sourceforge.fennofen.Constants;
import net.sourceforge.fennofen.TransXmlBean;
import net.sourceforge.fennofen.db.ResultList;
import net.sourceforge.fennofen.db.Xbean;
import net.sourceforge.fennofen.db.XbeanFileDB;
import net.sourceforge.fennofen.db.Xbeans;
import net.sourceforge.fennofen.db.Xession;
import net.sourceforge.fennofen.db.XessionLocal;
import net.sourceforge.fennofen.db.filter.Criteria;
import net.sourceforge.fennofen.models.ElementBean;
import net.sourceforge.fennofen.utils.RandomSequence;
import net.sourceforge.fennofen.utils.FennoFenUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Logger;

public class XessionServerHandler {
  private final static Logger logger = Logger.getLogger(XessionServerHandler.class);
  
  /**
   * Keyed by session id. Single calls are synchronized by the wrapper, and compound steps below
   * also lock on this map.
   */
  private Map<String, XessionLocal> sessions = Collections.synchronizedMap(new HashMap<String, XessionLocal>());
  private XbeanFileDB db;
  /**
   * Idle limit in minutes, as applied in cleanSession.
   */
  private int sessionTimeout;
  
  public XessionServerHandler(String dbPath,int sessionTimeout,boolean indent){
    db = new XbeanFileDB(dbPath);
    db.setIndent(indent);
    this.sessionTimeout = sessionTimeout;
  }
  
  public String process(String input){
    logger.debug(">> "+input);
    // Parsed as the base type; each cast below needs the parsed object to be the subclass for its
    // action, or it throws ClassCastException.
    Operation operation = new TransXmlBean().parse(input, Operation.class);
    String result = "";
    if(StringUtils.isNotBlank(operation.getSid())){
      XessionLocal xession = sessions.get(operation.getSid());
      if(xession != null){
        // Stamping the time before dispatch keeps an active session from being swept by the
        // cleanup at the end of this same call.
        xession.setLastConnectTime(new Date());
        // The checks are separate ifs. An action that matches none of them, such as sid sent
        // together with a session id, leaves the reply as an empty string.
        if(OperationAdd.ACTION.equals(operation.getAction())){
          result = add(xession,(OperationAdd)operation);
        }
        if(OperationCommit.ACTION.equals(operation.getAction())){
          result = commit(xession,(OperationCommit)operation);
        }
        if(OperationDelete.ACTION.equals(operation.getAction())){
          result = delete(xession,(OperationDelete)operation);
        }
        if(OperationEvict.ACTION.equals(operation.getAction())){
          result = evict(xession,(OperationEvict)operation);
        }
        if(OperationFind.ACTION.equals(operation.getAction())){
          result = find(xession,(OperationFind)operation);
        }
        if(OperationRollback.ACTION.equals(operation.getAction())){
          result = rollback(xession,(OperationRollback)operation);
        }
        if(OperationUpdate.ACTION.equals(operation.getAction())){
          result = update(xession,(OperationUpdate)operation);
        }
      }else{
        // An unknown or already removed id gets a FAIL reply that echoes the action.
        logger.error("Session timeout "+operation.getSid());
        OperationResult r = new OperationResult();
        r.setCode(Constants.FAIL);
        r.setMessage("Operation not support " + operation.getAction());
        r.setAction(operation.getAction());
        result = new TransXmlBean().format(r);
      }
    }else{
      // Without a sid, only login is accepted; any other action gets FAIL.
      if(OperationLogin.ACTION.equals(operation.getAction())){
        result = login((OperationLogin)operation);
      }else{
        logger.error("Operation not support");
        OperationResult r = new OperationResult();
        r.setCode(Constants.FAIL);
        r.setMessage("Operation not support");
        r.setAction(operation.getAction());
        result = new TransXmlBean().format(r);
      }
    }
    logger.debug("<< "+result);
    // Cleanup runs on the request thread after the reply is built, so rolling back expired
    // sessions delays this response.
    cleanSession();
    return result;
  }

  /**
   * Any exception becomes a FAIL code with no message and is neither logged nor returned; add,
   * delete and evict follow the same pattern.
   */
  private String update(Xession xession, OperationUpdate operation) {
    OperationResult result = new OperationResult();
    result.setSid(operation.getSid());
    result.setAction(operation.getAction());
    try{
      xession.update(operation.getXbean());
      result.setCode(Constants.SUCCESS);
    }catch(Exception e){
      result.setCode(Constants.FAIL);
    }
    return new TransXmlBean().format(result);
  }

  private String rollback(Xession xession,OperationRollback operation) {
    OperationResult result = new OperationResult();
    result.setSid(operation.getSid());
    result.setAction(operation.getAction());
    try{
      xession.rollback();
      result.setCode(Constants.SUCCESS);
    }catch(Exception e){
      result.setCode(Constants.FAIL);
    }finally{
      // Removing the session in finally ends it even when the rollback throws.
      logout(operation.getSid());
    }
    return new TransXmlBean().format(result);
  }

  /**
   * Registers a fresh database session under a RandomSequence id. The client must send this id
   * with every later operation.
   */
  private String login(OperationLogin operation) {
    synchronized (sessions) {
      String sid = RandomSequence.getSequenceNo();
      sessions.put(sid,db.getXession());
      OperationResult result = new OperationResult();
      result.setSid(sid);
      result.setCode(Constants.SUCCESS);
      result.setAction(operation.getAction());
      return new TransXmlBean().format(result);
    }
  }

  private void logout(String sid) {
    synchronized (sessions) {
      sessions.remove(sid);
    }
  }

  /**
   * Replies with an Xbeans that holds the class name and each found bean as an element. On any
   * failure, for example an unknown class name in Class.forName, it replies with a FAIL
   * OperationResult whose message is the exception text.
   */
  private String find(Xession xession, OperationFind operation) {
    Xbeans xbeans = new Xbeans(operation.getClazz());
    List<ElementBean> rawXmls = new ArrayList<ElementBean>();
    xbeans.setRawXmls(rawXmls);
    try{
      // Raw casts let a class loaded by name at runtime stand where a typed Class and Criteria are
      // required.
      ResultList<Xbean> result = xession.find((Class)Class.forName(operation.getClazz()), (Criteria)operation.getCriteria());
      for(Xbean x:result){
        ElementBean ebean = FennoFenUtils.bean2Element(x);
        rawXmls.add(ebean);
      }
    }catch(Exception e){
      logger.error("",e);
      OperationResult r = new OperationResult();
      r.setCode(Constants.FAIL);
      r.setMessage(e.toString());
      r.setAction(operation.getAction());
      return new TransXmlBean().format(r);
    }
    return new TransXmlBean().format(xbeans);
  }

  private String evict(Xession xession, OperationEvict operation) {
    OperationResult result = new OperationResult();
    result.setSid(operation.getSid());
    result.setAction(operation.getAction());
    try{
      // An unknown class name raises ClassNotFoundException here and so produces a FAIL result.
      xession.evict((Class)Class.forName(operation.getClazz()));
      result.setCode(Constants.SUCCESS);
    }catch(Exception e){
      result.setCode(Constants.FAIL);
    }
    return new TransXmlBean().format(result);
  }

  private String delete(Xession xession, OperationDelete operation) {
    OperationResult result = new OperationResult();
    result.setSid(operation.getSid());
    result.setAction(operation.getAction());
    try{
      xession.delete(operation.getXbean());
      result.setCode(Constants.SUCCESS);
    }catch(Exception e){
      result.setCode(Constants.FAIL);
    }
    return new TransXmlBean().format(result);
  }

  private String commit(Xession xession, OperationCommit operation) {
    OperationResult result = new OperationResult();
    result.setSid(operation.getSid());
    result.setAction(operation.getAction());
    try{
      xession.commit();
      result.setCode(Constants.SUCCESS);
    }catch(Exception e){
      result.setCode(Constants.FAIL);
    }finally{
      // Even a failed commit removes the session, so the client has to log in again.
      logout(operation.getSid());
    }
    return new TransXmlBean().format(result);
  }

  private String add(Xession xession, OperationAdd operation) {
    OperationResult result = new OperationResult();
    result.setSid(operation.getSid());
    result.setAction(operation.getAction());
    try{
      xession.add(operation.getXbean());
      result.setCode(Constants.SUCCESS);
    }catch(Exception e){
      result.setCode(Constants.FAIL);
    }
    return new TransXmlBean().format(result);
  }
  
  /**
   * Time of the last sweep; it keeps sweeps at least 20 seconds apart.
   */
  private Date lastCleanTime = new Date();
  
  public void cleanSession(){
    Date now = new Date();
    // Example: if the last sweep was 15 seconds ago, the method returns at once; at 25 seconds ago
    // it sweeps.
    if(lastCleanTime.before(DateUtils.addSeconds(now,-20))){ // 20 seconds ago
      synchronized (sessions) {
        // Iterating under the map's lock and removing through the iterator avoids
        // ConcurrentModificationException.
        Iterator<String> iter = sessions.keySet().iterator();
        while(iter.hasNext()){
          String sid = iter.next();
          XessionLocal xession = sessions.get(sid);
          Date lastConnectTime = xession.getLastConnectTime();
          // Example with sessionTimeout 30: a session last seen 31 minutes ago is rolled back and
          // removed, and a null time also counts as expired.
          if(lastConnectTime==null || lastConnectTime.before(DateUtils.addMinutes(now,-sessionTimeout))){
            xession.rollback();
            iter.remove();
          }
        }
      }
      // Stamped after the sweep, so the 20-second spacing counts from the end of the sweep.
      lastCleanTime = new Date();
    }
  }
}
