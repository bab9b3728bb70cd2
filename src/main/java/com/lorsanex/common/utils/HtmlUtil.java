/*
 * Builds and cleans HTML for display in the app. It offers an article page template filled with
 * String.format, two ways to wrap a media URL in a video page or tag, reading an HTML file and
 * stripping URL fragments from it, and reducing HTML to plain text. The helpers are independent
 * and share only the constant templates.
 */
package com.lorsanex.common.utils;

import java.io.FileReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil {


  public static final String encoding = "utf-8";

  /**
   * The four %s placeholders are filled in order: title, creation time, source name, then body
   * HTML, all inserted as given.
   */
  public static final String html_template = "<html class='um landscape min-width-240px min-width-320px min-width-480px min-width-768px min-width-1024px'>" +
      "<head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>" +
      "<title></title><meta name='viewport' content='target-densitydpi=device-dpi, width=device-width, initial-scale=1, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0'>" +
      "<link rel='stylesheet' href='file:///android_asset/www/ui-base.css'>" +
      "<link rel='stylesheet' href='file:///android_asset/www/ui-box.css'>" +
      "<link rel='stylesheet' href='file:///android_asset/www/ui-color.css'>" +
      "<link rel='stylesheet' href='file:///android_asset/www/rotate.css'>" +
      "<link rel='stylesheet' href='file:///android_asset/www/new-file.css'><style></style></head>" +
      "<body id='body' class='um-vp c-body2' ontouchstart=''><div id='content' class='uinn-c4'>" +
      "<div id='titlesk'>" +
      "<div id='Title' class='ulev11 f-wei'><span id='titlecol' class='t-bla'>%s</span></div>" +
      "<div id='Source' class='uinn-c5tb ulev-1'><div id='setFont' class='t-gra'><span id='CreateTime'>%s</span>&nbsp;&nbsp;来源:<span id='SourceName'>%s</span> </div></div>" +
      "</div>" +
      "<div id='contentsk'></div>" +
      "<div id='contented'><div id='Content' class='ulev02' style='line-height:1.8em;'>%s</div></div>" +
      "</div></body></html>";

  public static String insertSourcePath(String path) {
    // Every run of hash characters equal to the placeholder in html_video_template's src attribute
    // is replaced by the path.
    return html_video_template.replace("##########################", path);
  }

  public static String insertSourcePath2(String path, String imageUrl) {
    // In a format string %% produces a literal percent sign, so the style reads width: 100%.
    return String.format("<video style='width: 100%%; height: 100%%; object-fit: fill' controls='controls' src='%s' poster='%s'></video>", path, imageUrl);
  }

  public static final String html_video_template = "<!DOCTYPE html>\n" +
      "<html>\n" +
      "<body>\n" +
      "\n" +
      "<video  id=\"example_video_1\" class=\"video-js\" webkit-playsinline=\"\"\n" +
      "playsinline=\"\" x5-video-player-fullscreen=\"true\" x-webkit-airplay=\"allow\"\n" +
      "width=\"100%\" height=\"100%\" src=\"##########################\" preload=\"true\"  controls=\"controls\" autoplay=\"autoplay\">\n" +
      "</video>\n" +
      "\n" +
      "</body>\n" +
      "</html>";


  /**
   * Reads the whole file in 4096-character chunks using the platform default charset, then passes
   * the text through replaceImageUrl. Any exception, such as a missing file, yields an empty
   * string.
   */
  public static String getHtmlContent(String path) {

    String htmlCode = "";

    try {
      FileReader fileRead = new FileReader(path);
      char[] buffer = new char[1024 * 4];
      int charRead = 0;
      StringBuilder sb = new StringBuilder();
      while ((charRead = fileRead.read(buffer)) != -1) {
        sb.append(new String(buffer, 0, charRead));
      }
      fileRead.close();
      htmlCode = sb.toString();
      htmlCode = replaceImageUrl(htmlCode);
    } catch (Exception e) {
    }

    return htmlCode;
  }

  private static String replaceImageUrl(String html) {

    // strip "url=" prefixes, then the http path up to the last '/'
    String matchStr = "url=(.*?)[^>]*?";
    Pattern p = Pattern.compile(matchStr);
    Matcher m = p.matcher(html);
    // The matcher keeps scanning the string it was created on, so removing text from html does not
    // shift later matches.
    while (m.find()) {
      // Both trailing parts of the pattern are lazy and nothing follows them, so each match is
      // just the text url= itself.
      String matchedStr = m.group();
      html = html.replace(matchedStr, "");
    }
    // Matches from http: up to the first quote, '>' or whitespace.
    matchStr = "http:\"?(.*?)(\"|>|\\s+)";
    p = Pattern.compile(matchStr);
    m = p.matcher(html);
    while (m.find()) {
      String matchedStr = m.group();
      int lastSlash = matchedStr.lastIndexOf("/");
      matchedStr = matchedStr.substring(0, lastSlash + 1);
      html = html.replace(matchedStr, "");
    }
    return html;
  }

  /**
   * Script and style blocks are removed with their bodies before the generic tag pass. Otherwise
   * their code would survive as text. Entities such as &nbsp; are left in place.
   */
  public static String delHTMLTag(String htmlStr) {
    String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式
    String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式
    String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式

    // CASE_INSENSITIVE lets <SCRIPT> match too; the lazy [\s\S]*? ends each block at its first
    // closing tag, even across newlines.
    Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
    Matcher m_script = p_script.matcher(htmlStr);
    htmlStr = m_script.replaceAll(""); //过滤script标签

    Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
    Matcher m_style = p_style.matcher(htmlStr);
    htmlStr = m_style.replaceAll(""); //过滤style标签

    // Removes any remaining <...>, including comments and doctype; a lone '<' with no later '>'
    // stays in the text.
    Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
    Matcher m_html = p_html.matcher(htmlStr);
    htmlStr = m_html.replaceAll(""); //过滤html标签

    return htmlStr.trim(); //返回文本字符串
  }
}
