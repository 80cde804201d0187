/*
 * Cursor over proxy addresses that routes download requests. The index starts at -1, meaning
 * direct access. next moves to the following proxy, and once past the end it stays on the last
 * proxy and returns false. buildRequest targets the current proxy with the real URL in a header,
 * or the URL itself before the first successful next.
 */
package cn.sybedor.kss.download;

import org.apache.http.client.methods.HttpGet;

public class ProxyList
{
  private String[] proxies = null;
  private int index = -1;
  
  public ProxyList() {}
  
  public boolean isStarted()
  {
    return index > -1;
  }
  
  public void setProxies(String[] paramArrayOfString)
  {
    proxies = paramArrayOfString;
    index = -1;
  }
  
  public boolean next()
  {
    if (proxies != null)
    {
      index = (1 + index);
      if (index < proxies.length) {
        return true;
      }
      // Example: with two proxies, next returns true twice, leaving index 1, then false with the
      // index still at 1.
      index = (-1 + index);
    }
    return false;
  }
  
  public String current()
  {
    if ((proxies != null) && (index >= 0) && (index < proxies.length)) {
      return proxies[index];
    }
    return null;
  }
  
  // Sends the request to the current proxy, passing the real target in a header
  public HttpGet buildRequest(String paramString)
  {
    if (!isStarted()) {
      return new HttpGet(paramString);
    }
    HttpGet localHttpGet = new HttpGet(current());
    localHttpGet.addHeader("Dest-Url", paramString);
    return localHttpGet;
  }
}
