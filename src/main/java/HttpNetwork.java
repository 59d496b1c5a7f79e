/*
 * Sends HTTP GET and POST requests through the MIDP connection framework and returns the response
 * body as a string, or an error message when anything fails. Each response byte becomes one char
 * without character decoding, so multi-byte text arrives as separate chars.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpNetwork {

    /**
     * Returns the full body on success and the error text on any exception; the finally block
     * closes the stream and the connection either way.
     */
    String sendGet(String url, String encode) {
        String result = null;
        HttpConnection http = null;
        InputStream is = null;
        StringBuffer resultb = new StringBuffer();
        String CMCC_PROXY = "http://10.0.0.172/";
        System.out.println("url=" + url);
        try {
            http = (HttpConnection) Connector.open(url);
            http.setRequestMethod("GET");
            is = http.openInputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                resultb.append((char) (ch));
            }
            System.out.println("result=" + resultb.toString());
            return resultb.toString();
        } catch (Exception e) {
            result = "Server Not Response, or Network is not avaiable.\n";
            System.out.println("Exception at sendGet, exception=" + e.toString());
            return result;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
            try {
                if (http != null) {
                    http.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public String sendPost(String url, String arg, String encode) {
        StringBuffer result = new StringBuffer();
        OutputStream os = null;
        InputStream is = null;
        HttpConnection http = null;

        try {
            // Opens read-write with timeout exceptions requested, so a stalled connection can
            // surface as an exception caught below.
            http = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
            http.setRequestMethod("POST");
            os = http.openOutputStream();
            // The argument is sent as bytes in the platform default encoding.
            os.write(arg.getBytes());
            os.flush();

            is = http.openDataInputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                result.append((char) ch);
            }
            return result.toString();


        } catch (Exception e) {
            // The message is appended to anything already read, so a failure mid-read returns a
            // partial body followed by the error text.
            result.append("Server does not response or network is not avaiabl\n");
            System.out.println("Exception at sendGet, exception=" + e.toString());
        } finally {

            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
            try {
                if (http != null) {
                    http.close();
                }
            } catch (Exception e) {
            }
        }
        return result.toString();
    }
}
