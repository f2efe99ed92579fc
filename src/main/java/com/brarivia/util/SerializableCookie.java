/*
 * Stores an HttpClient Cookie's attributes in plain fields so Java serialization can save them,
 * and serves them back through the same Cookie interface. The constructor reads every attribute
 * once. A null source leaves every field at its default: null strings, date and ports, version 0,
 * and false flags.
 */
package com.brarivia.util;

import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;

public class SerializableCookie implements Serializable, Cookie {

	   private String comment;
	   private String commentUrl;
	   private String domain;
	   private Date expiryDate;
	   private String name;
	   private String path;
	   private int[] ports;
	   private boolean secure;
	   private String value;
	   private int version;
	   private boolean persistent;


	   public SerializableCookie(Cookie cookie) {
	      if (cookie != null) {
	         this.comment = cookie.getComment();
	         this.commentUrl = cookie.getCommentURL();
	         this.domain = cookie.getDomain();
	         this.expiryDate = cookie.getExpiryDate();
	         this.name = cookie.getName();
	         this.path = cookie.getPath();
	         this.ports = cookie.getPorts();
	         this.value = cookie.getValue();
	         this.version = cookie.getVersion();
	          
	         this.persistent = cookie.isPersistent();
	         this.secure = cookie.isSecure();
	      }
	   }
	   
	   public String getComment() {
	      return comment;
	   }

	   public String getCommentURL() {
	      return commentUrl;
	   }

	   /**
	    * Returns this object itself, since it already implements Cookie.
	    */
	   public Cookie getCookie() {
	      return this;
	   }

	   public String getDomain() {
	      return domain;
	   }

	   public Date getExpiryDate() {
	      return expiryDate;
	   }

	   public String getName() {
	      return name;
	   }

	   public String getPath() {
	      return path;
	   }

	   public int[] getPorts() {
	      return ports;
	   }

	   public String getValue() {
	      return value;
	   }

	   public int getVersion() {
	      return version;
	   }

	   /**
	    * A cookie is expired only when both dates are present and the given time is strictly after
	    * the expiry. A null expiry, a null date or an equal time all count as not expired.
	    */
	   public boolean isExpired(Date date) {
	      return (expiryDate != null && date != null && date.getTime() > this.expiryDate.getTime());
	   }

	   public boolean isPersistent() {
	      return persistent;
	   }

	   public boolean isSecure() {
	      return secure;
	   }

}
