/*
 * Logs a device into a captive Wi-Fi portal and queries the portal's online count, after first
 * checking an HMAC-SHA1 over the caller's arguments. authenticate probes a public URL without
 * following redirects. From the portal's redirect Location it records the UAM and portal hosts and
 * ports in instance fields. It then asks the portal for a challenge response and either logs on
 * through the UAM server or fetches a status URL. fetchChallengeResponse and queryOnlineNum read
 * those fields, so on one instance they depend on authenticate having run first. Results are ints:
 * -4 for an HMAC mismatch, -1 for failures, 1 for success, or a server-supplied code.
 */
package com.portal.auth;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PortalAuthenticator
{
    
    /**
     * Filled by authenticate from the redirect URL and reused by later requests on the same
     * instance; queryOnlineNum substitutes defaults for an empty portal host or port.
     */
    private String uamIp="",apMac,uamPort,portalIp="",portalPort;
    
    public int authenticate(String appid,
      String phoneNum, 
      String clientMac, 
      String imsi, 
      String timestamp,
      String passwd,
      String key,
      String hmacVal)
    {
        // The HMAC input is the six fields joined by semicolons in this exact order; the caller's
        // hmacVal must be computed the same way, compared without regard to case.
        String rawmac = phoneNum+";"+clientMac+";"+imsi+";"+timestamp+";"+passwd+";"+key;
        String calval = HmacUtil.hmac("HmacSHA1", rawmac, "testkey");
        
        Log.d("hasval", hmacVal);
        Log.d("calval", calval);
        
        //return -4 if authentication failed
        if(!calval.equalsIgnoreCase(hmacVal))
            return -4;
        
        int rt;
        try
        {
            //request a public page so that the portal redirects to its login url (the system property selterix.portal.probe, else a public site)
            String murl = System.getProperty("selterix.portal.probe", "http://www.baidu.com");
            Log.d("murl", murl);
            StringBuffer response = new StringBuffer();
            HttpURLConnection murlcon = openPortalConnection(murl);
            // rt is readResponse's code: 1 if the page loaded directly, -1 on failure, or the
            // redirect status. A non-302 result is returned unchanged.
            rt = readResponse(murlcon,response);
            
            String responsestr = response.toString();
            Log.d("rt", String.valueOf(rt));
            Log.d("response",response.toString());
    
            //redirected to the portal
            if(302==rt){
                Log.d("responsestr",responsestr);
                String chal2 =  getQueryParam(responsestr,"challenge");
                String ap2 = getQueryParam(responsestr,"mac");
                // The client MAC stands in when the redirect carries no mac parameter or an empty
                // one.
                if(ap2==null || ap2.equalsIgnoreCase(""))
                    ap2 = clientMac;
                uamIp = getQueryParam(responsestr,"uamip");
                uamPort = getQueryParam(responsestr,"uamport");
                apMac = getQueryParam(responsestr,"called");
                portalIp = parseHost(responsestr);
                portalPort = parsePort(responsestr);
                portalPort = portalPort.trim();
                // Uri.getPort gives -1 when the Location has no explicit port, so the default HTTP
                // port is used instead.
                if(portalPort.equalsIgnoreCase("-1"))
                    portalPort = "80";
                
                
                
                String resst = this.fetchChallengeResponse(ap2, phoneNum, passwd, chal2, imsi);
                
                Log.d("chal2",chal2);
                Log.d("uamip",String.valueOf(uamIp));
                Log.d("apmac",apMac);
                Log.d("uamport",uamPort);
                Log.d("portalip2",portalIp);
                Log.d("portalport",portalPort);
                Log.d("resst",resst);
    
                // Replies shorter than 32 characters are read as a numeric status from the portal;
                // non-numeric text such as an exception message becomes -1.
                if(resst.length()<32)
                {
                    try
                    {
                        rt = Integer.parseInt(resst);
                    }
                    catch(Exception e)
                    {
                        Log.d("resstr",e.getMessage());
                        rt = -1;
                    }
                    
                }
                else
                {
                    //login
                    if(uamIp!=null && uamIp.length()>0)
                        if(phoneNum.equalsIgnoreCase(""))
                        {
                            rt = logon(clientMac, resst, uamIp,uamPort);
                        }
                        else
                        {
                            // A leading plus sign is dropped: "+8613..." becomes " 8613..." and
                            // trim leaves "8613...".
                            String phonenum = phoneNum.replace('+', ' ').trim();
                            rt = logon(phonenum, resst, uamIp,uamPort);
                        }
                    
                    else
                        rt = fetchStatusCode(resst);
                }
            }
            Log.d("test2","test2");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return -1;
        }
        
        
        
        return rt;
    }
    
    public int getOnlineNum(String pid,String mac,String curTime,String hashVal)
    {
        // Only mac and curTime, joined by a semicolon, are signed here, unlike the six fields used
        // by authenticate.
        String rawmac = mac+";"+curTime;
        String calval = HmacUtil.hmac("HmacSHA1", rawmac, "testkey");
        
        Log.d("hasval", hashVal);
        Log.d("calval", calval);
        
        int rt;
        //return -4 if authentication failed
        if(!calval.equalsIgnoreCase(hashVal))
            return -4;
        
        try
        {
            String onlinenum = this.queryOnlineNum(pid, mac, curTime, hashVal);
            // A non-numeric reply, including an exception message returned by queryOnlineNum,
            // throws here and yields -1.
            rt = Integer.parseInt(onlinenum);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return -1;
        }
        
        
        
        return rt;
    }
    
    
    /**
     * Returns null instead of throwing for a malformed URL or a connection error; readResponse
     * turns a null connection into -1.
     */
    private HttpURLConnection openPortalConnection(String murl)
    {
        URL url;
        try
        {
            url = new URL(murl);
        }
        catch (MalformedURLException e1)
        {
            return null;
        }
        
        HttpURLConnection murlcon;
        try
        {
            System.setProperty("http.agent", "Acme/SDK AutoLogin 1.0 (Linux; U; Android 4.1.1; MI 2S MIUI)");
            murlcon = (HttpURLConnection) url.openConnection();
            // Disabling redirects is what lets callers see 302 codes and read the Location header.
            murlcon.setInstanceFollowRedirects(false);
            murlcon.setRequestProperty("User-Agent", "Acme/SDK AutoLogin 1.1");
            murlcon.connect();
        }
        catch (IOException e)
        {
            return null;
        }
        
        return murlcon;
    }
    
    /**
     * Any exception from parseInt on a non-numeric body is not caught here; it reaches
     * authenticate's catch, which returns -1.
     */
    private int fetchStatusCode(String convUrl)
    {
        Log.d("murl", convUrl);
        HttpURLConnection murlcon;
        URL url;
        try
        {
            url = new URL(convUrl);
        }
        catch (MalformedURLException e1)
        {
            return -1;
        }
        
        try
        {
            // This connection keeps the default redirect handling, and getResponseCode inside
            // readResponse opens it implicitly.
            murlcon = (HttpURLConnection) url.openConnection();
        }
        catch (IOException e)
        {
            return -1;
        }
        
        StringBuffer response = new StringBuffer();
        readResponse(murlcon,response);
        String sname = response.toString().trim();
        
        return Integer.parseInt(sname);
    }
    
    private int logon(String phoneNum,String response,String uamIp,String uamport)
    {
        
        // Parameters are concatenated without URL encoding, so the values must already be
        // URL-safe.
        String rt = "http://"+uamIp+":"+uamport+"/logon?";
        rt+= "username="+phoneNum;
        rt+= "&response="+response;
        
        StringBuffer serversay = new StringBuffer();
        HttpURLConnection decideURLCon = openPortalConnection(rt);
        int rt1 = this.readResponse(decideURLCon, serversay);
        
        String responsestr = serversay.toString();
        
        Log.d("rt1111",String.valueOf(rt1));
        Log.d("response11111",serversay.toString());
        
        int result = rt1;
        //redirected: the target url carries the login result
        if(302==rt1){
            String phoneNumber = getQueryParam(responsestr,"res");
            // A Location with no res parameter makes getQueryParam return null, so this call
            // throws and authenticate's catch turns it into -1.
            if(phoneNumber.compareToIgnoreCase("success")==0)
                result=1; //login success
            else
                result=-1;
        }
        else
            result=-1;
        
        return result;
    }
    
    /**
     * Fills result and returns the status for 301, 302 or 307 (the Location header), 1 after
     * reading a body, or -1 when anything fails. The connection is disconnected on every path
     * after the null check.
     */
    private int readResponse(HttpURLConnection con,StringBuffer result)
    {
        int res = -1;
        if (con == null){
            return res;
        }
        int responsecode;
        try
        {
            responsecode = con.getResponseCode();
        }
        catch (Exception e)
        {
            con.disconnect();
            return -1;
        }
        Log.d("responsecode1",String.valueOf(responsecode));
        BufferedInputStream in;
        try
        {
            in = new BufferedInputStream(con.getInputStream());
            res = con.getResponseCode();
        }
        catch (IOException e)
        {
            con.disconnect();
            return -1;
        } 
        Log.d("responsecode",String.valueOf(res));
        //on a redirect return the target location and the status code
        if(res==301 || res==302 || res==307)
        {
            result.append(con.getHeaderField("location"));
        }
        else
        {
            try
            {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                StringBuilder stringBuffer = new StringBuilder("");
                String line = "";
                while ((line = bufferedReader.readLine()) != null)
                {
                    // Lines are joined without separators, so a multi-line body becomes one
                    // string.
                    stringBuffer.append(line);
                }
                result.append(stringBuffer);
                res = 1;
            }
            catch (Exception e)
            {
                res = -1;
            }
        }
        try
        {
            in.close();
        }
        catch (IOException e)
        {
        }
        con.disconnect();
        return res;
    }
    
    private String getQueryParam(String murl,String param)
    {
        String rt;
        try{
            
            Uri url = Uri.parse(murl);
            // Uri.getQueryParameter returns null when the parameter is absent; only a parse
            // exception gives the empty string.
            rt = url.getQueryParameter(param);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            rt = "";
        }
        return rt;
    }
    
    private String parseHost(String murl)
    {
        String rt;
        try{
            
            Uri url = Uri.parse(murl);
            rt = url.getHost();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            rt = "";
        }
        return rt;
    }
    private String parsePort(String murl)
    {
        String rt;
        try{
            
            Uri url = Uri.parse(murl);
            int t = url.getPort();
            rt = String.valueOf(t);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            rt = "";
        }
        return rt;
    }
    
    /**
     * Uses portalIp, portalPort and apMac set by authenticate. Phone and password are added only
     * when non-empty after trimming. On a URL or connection error the exception message is
     * returned in place of a reply.
     */
    public String fetchChallengeResponse(String clientmac,String pn,String pwd,String chal,String imsi)
    {
        String url = "http://"+this.portalIp+":"+this.portalPort+"/auto/getresponse.php?";
        url+="clientmac="+clientmac;
        url+="&apmac="+this.apMac;
        url+="&challenge="+chal;
        url+="&imsi="+imsi;
        pn=pn.trim();
        if(pn.length()>0)
        {
            url+="&phone="+pn;
        }
        pwd=pwd.trim();
        if(pwd.length()>0)
        {
            url+="&passwd="+pwd;
        }
        
        // The password value is masked in the logged URL; the request itself still carries it.
        Log.d("murl", url.replace("&passwd="+pwd, "&passwd=***"));
        URL url2;
        try
        {
            url2 = new URL(url);
        }
        catch (MalformedURLException e1)
        {
            return e1.getMessage();
        }
        
        HttpURLConnection murlcon;
        try
        {
            murlcon = (HttpURLConnection) url2.openConnection();
        }
        catch (IOException e)
        {
            return e.getMessage();
        }
        
        StringBuffer response = new StringBuffer();
        readResponse(murlcon,response);
        return response.toString();
        
    }
    
    /**
     * Falls back to a default host and port 80 when authenticate has not filled them, and stores
     * those defaults in the fields for later calls.
     */
    public String queryOnlineNum(String pid,String mac,String timestamp,String hashVal)
    {
        if(portalIp==null || "".equalsIgnoreCase(portalIp))
            portalIp = "portal.example";
        if(portalPort==null || "".equalsIgnoreCase(portalPort))
            portalPort = "80";
        
        String url = "http://"+this.portalIp+":"+this.portalPort+"/auto/getonlinenum.php?";
        url+="pid="+pid;
        url+="&apmac="+this.apMac;
        url+="&curtime="+timestamp;
        url+="&hashval="+hashVal;
        
        Log.d("murl", url);
        URL url2;
        try
        {
            url2 = new URL(url);
        }
        catch (MalformedURLException e1)
        {
            return e1.getMessage();
        }
        
        HttpURLConnection murlcon;
        try
        {
            murlcon = (HttpURLConnection) url2.openConnection();
        }
        catch (IOException e)
        {
            return e.getMessage();
        }
        
        StringBuffer response = new StringBuffer();
        readResponse(murlcon,response);
        return response.toString();
        
    }
    
}
