/*
 * Plain bean for an article, filled by fastjson from rich-text message attributes.
 */
package com.avoscloud.leanchatlib.leancloud;

public class Article {
  public String title;
  public String desc;
  public String url;
  public String picUrl;
}
