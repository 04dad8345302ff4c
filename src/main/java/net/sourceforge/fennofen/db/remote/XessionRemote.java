/*
 * Client-side Xession that posts each operation as XML over HTTP to a server URL and parses the
 * XML reply. A session id is obtained lazily by login on the first call and reused until commit or
 * rollback clears it, so the call after those opens a new server session. Each Xession operation
 * checks login first and throws NotLoginException if no id could be obtained. Transport, parse and
 * server failures are wrapped in PersistException.
 */
package net.sourceforge.fennofen.db.remote;

import java.io.IOException;

import net.sourceforge.fennofen.Constants;
import net.sourceforge.fennofen.TransXmlBean;
import net.sourceforge.fennofen.db.ResultList;
import net.sourceforge.fennofen.db.Xbean;
import net.sourceforge.fennofen.db.Xbeans;
import net.sourceforge.fennofen.db.Xession;
import net.sourceforge.fennofen.db.exception.NotLoginException;
import net.sourceforge.fennofen.db.exception.PersistException;
import net.sourceforge.fennofen.db.filter.Criteria;
import net.sourceforge.fennofen.models.ElementBean;
import net.sourceforge.fennofen.utils.HttpClientUtils;
import net.sourceforge.fennofen.utils.FennoFenUtils;

import org.apache.commons.httpclient.HttpException;
import org.apache.log4j.Logger;

public class XessionRemote implements Xession {
  private static Logger logger = Logger.getLogger(XessionRemote.class);
  /**
   * Server endpoint that every request is posted to.
   */
  private String url;
  /**
   * Server session id: null until login succeeds, and reset to null after commit or rollback.
   */
  private String sid;
  
  public XessionRemote(String url){
    this.url = url;
  }
  
  /**
   * Returns the cached id if there is one; otherwise it sends a login request and stores the
   * returned id. Any failure, including a non-success code, is logged and gives null, which
   * callers turn into NotLoginException.
   */
  private String login(){
    if(sid==null){
      OperationLogin login = new OperationLogin();
      TransXmlBean txb = new TransXmlBean();
      String input = txb.format(login);
      try{
        String output = sendXml(input);
        OperationResult result = txb.parse(output,OperationResult.class);
        if(Constants.SUCCESS.equals(result.getCode())){
          //do nothing
        }else{
          // Throwing here jumps to the catch below, so a rejected login leaves sid null.
          throw new Exception(result.getCode()+":"+result.getMessage());
        }
        sid = result.getSid();
        return sid;
      }catch (Exception e) {
        logger.error("Login fail",e);
        return null;
      }
    }else{
      return sid;
    }
  }

  /**
   * Sends the class name and criteria, parses the reply as Xbeans, converts each raw element back
   * to an instance of clazz and attaches this session to each bean before adding it to the result.
   */
  public <T extends Xbean> ResultList<T> find(Class<T> clazz, Criteria<T> criteria) {
    if(login()==null){
      logger.error("Session has not logined.");
      throw new NotLoginException("Session has not logined.");
    }
    ResultList<T> result = new ResultList<T>();
    OperationFind find = new OperationFind();
    find.setSid(sid);
    find.setClazz(clazz.getName());
    find.setCriteria(criteria);
    TransXmlBean txb = new TransXmlBean();
    String input = txb.format(find);
    try {
      String output = sendXml(input);
      Xbeans xbeans = txb.parse(output,Xbeans.class);
      for(ElementBean ebean:xbeans.getRawXmls()){
        T xbean = FennoFenUtils.element2Bean(ebean, clazz);
        xbean.setXession(this);
        result.add(xbean);
      }
    } catch (Exception e) {
      logger.error("",e);
      // Any failure, including parsing or element conversion, is rethrown as PersistException.
      throw new PersistException(e);
    }
    return result;
  }

  public void add(Xbean xbean) throws PersistException {
    if(login()==null){
      logger.error("Session has not logined.");
      throw new NotLoginException("Session has not logined.");
    }
    OperationAdd add = new OperationAdd();
    add.setSid(sid);
    add.setXbean(xbean);
    try {
      // A non-success code thrown inside this try is caught below and wrapped again, so callers
      // get a PersistException whose cause carries the code and message.
      OperationResult result = send(add);
      if(Constants.SUCCESS.equals(result.getCode())){
        //do nothing
      }else{
        throw new PersistException(result.getCode()+":"+result.getMessage());
      }
    } catch (Exception e) {
      logger.error("",e);
      throw new PersistException(e);
    }
  }

  public void update(Xbean xbean) throws PersistException {
    if(login()==null){
      logger.error("Session has not logined.");
      throw new NotLoginException("Session has not logined.");
    }
    OperationUpdate update = new OperationUpdate();
    update.setSid(sid);
    update.setXbean(xbean);
    try {
      OperationResult result = send(update);
      if(Constants.SUCCESS.equals(result.getCode())){
        //do nothing
      }else{
        throw new PersistException(result.getCode()+":"+result.getMessage());
      }
    } catch (Exception e) {
      logger.error("",e);
      throw new PersistException(e);
    }
  }

  public void delete(Xbean xbean) throws PersistException {
    if(login()==null){
      logger.error("Session has not logined.");
      throw new NotLoginException("Session has not logined.");
    }
    OperationDelete delete = new OperationDelete();
    delete.setSid(sid);
    delete.setXbean(xbean);
    try {
      OperationResult result = send(delete);
      if(Constants.SUCCESS.equals(result.getCode())){
        //do nothing
      }else{
        throw new PersistException(result.getCode()+":"+result.getMessage());
      }
    } catch (Exception e) {
      logger.error("",e);
      throw new PersistException(e);
    }
  }

  /**
   * Ends the remote session. sid is cleared in finally whether the commit succeeded, failed or
   * could not be sent, so the next call logs in again.
   */
  public void commit() throws PersistException {
    if(login()==null){
      logger.error("Session has not logined.");
      throw new NotLoginException("Session has not logined.");
    }else{
      OperationCommit commit = new OperationCommit();
      commit.setSid(sid);
      try {
        OperationResult result = send(commit);
        if(Constants.SUCCESS.equals(result.getCode())){
          //do nothing
        }else{
          throw new PersistException(result.getCode()+":"+result.getMessage());
        }
      } catch (Exception e) {
        logger.error("",e);
        throw new PersistException(e);
      }finally{
        sid = null;
      }
    }
  }

  /**
   * As with commit, the id is dropped in every case; the server also removes the session once it
   * handles a rollback.
   */
  public void rollback() throws PersistException {
    if(login()==null){
      logger.error("Session has not logined.");
      throw new NotLoginException("Session has not logined.");
    }else{
      OperationRollback rollback = new OperationRollback();
      rollback.setSid(sid);
      try {
        OperationResult result = send(rollback);
        if(Constants.SUCCESS.equals(result.getCode())){
          //do nothing
        }else{
          throw new PersistException(result.getCode()+":"+result.getMessage());
        }
      } catch (Exception e) {
        logger.error("",e);
        throw new PersistException(e);
      }finally{
        sid = null;
      }
    }
  }

  /**
   * Sends the class name; unlike commit and rollback, it keeps the session id.
   */
  public void evict(Class<? extends Xbean> clazz) throws PersistException {
    if(login()==null){
      logger.error("Session has not logined.");
      throw new NotLoginException("Session has not logined.");
    }else{
      OperationEvict evict = new OperationEvict();
      evict.setSid(sid);
      evict.setClazz(clazz.getName());
      try {
        OperationResult result = send(evict);
        if(Constants.SUCCESS.equals(result.getCode())){
          //do nothing
        }else{
          throw new PersistException(result.getCode()+":"+result.getMessage());
        }
      } catch (Exception e) {
        logger.error("",e);
        throw new PersistException(e);
      }
    }
  }
  
  public String getUrl() {
    return url;
  }

  public String getSid() {
    return sid;
  }

  /**
   * Formats the operation, posts it and parses the reply as an OperationResult. It is used by add,
   * update, delete, commit, rollback and evict, whose replies are status codes rather than beans.
   */
  private OperationResult send(Operation operation) throws HttpException, IOException {
      TransXmlBean txb = new TransXmlBean();
      String input = txb.format(operation);
      String output = sendXml(input);
      return txb.parse(output,OperationResult.class);
  }

  /**
   * Single transport point: it logs the request and the reply at debug level and posts the XML in
   * UTF-8 to url.
   */
  private String sendXml(String input) throws HttpException, IOException {
    logger.debug(">> " + input);
    String output = HttpClientUtils.httpPostXML(input, url, Constants.UTF8);
    logger.debug("<< " + output);
    return output;
  }
}
