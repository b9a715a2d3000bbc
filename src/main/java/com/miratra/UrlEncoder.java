package com.miratra;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class UrlEncoder
  {
  public UrlEncoder()
    {

    }

  public static String encodeUrl(String url)
    {
    if (!url.startsWith("http://") && !url.startsWith("https://"))
      {
      url = "http://" + url;
      }
    URL u = null;
    try
      {
      u = new URL(url);
      }
    catch (MalformedURLException e)
      {
      e.printStackTrace();
      return "";
      }

    String result = "";

    // getPort returns -1 when no port is written, so such URLs are rebuilt without one.
    if (u.getPort() > 0)
      {
      result = u.getProtocol() + "://" + u.getHost() + ":" + u.getPort();
      }
    else
      {
      result = u.getProtocol() + "://" + u.getHost();
      }

    try
      {
      // The leading empty token produces the first slash, while split drops trailing empty tokens,
      // so a path ending in '/' loses that slash here.
      String[] tokens = u.getPath().split("/");

      for (int i = 0; i < tokens.length; i++)
        {
        // URLEncoder uses form encoding, which turns spaces into '+', so those are changed to %20.
        result += URLEncoder.encode(tokens[i], "UTF-8").replace("+", "%20");
        if (i != tokens.length - 1)
          {
          result += "/";
          }

        }

      // keep a slash that directly precedes the fragment
      int tokenPos = url.indexOf('#');
      boolean endsWithSlash = false;
      if (tokenPos != -1)
        {
        if (tokenPos - 1 < url.length())
          {
          endsWithSlash = (url.charAt(tokenPos - 1) == '/');
          }
        }

      String ref = u.getRef();
      if (ref != null)
        {
        if (endsWithSlash)
          {
          result += "/";

          }
        // The '#' is encoded together with the fragment and appears as %23.
        String encodedRef = URLEncoder.encode("#" + ref, "UTF-8");

        result += encodedRef;
        }

      String query = u.getQuery();
      if (query != null && query.length() > 0)
        {
        result += "?";
        String[] parts = query.split("&");

        for (int i = 0; i < parts.length; i++)
          {
          // The limit of 2 keeps any further '=' in the value; names are copied unencoded, and a
          // part without '=' is copied as it is.
          String[] subtoken = parts[i].split("=", 2);
          result += subtoken[0] + (subtoken.length > 1 ? "=" + URLEncoder.encode(subtoken[1], "UTF-8") : "");
          if (i != parts.length - 1)
            {
            result += "&";
            }
          }
        }
      }
    catch (UnsupportedEncodingException e)
      {
      e.printStackTrace();
      return "";
      }
    DebugLog.log(url + " URLencode result: " + result);
    return result;
    }
  }
