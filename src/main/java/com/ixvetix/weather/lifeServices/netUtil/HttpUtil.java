/*
 * Sends form data by POST after encrypting it with a fresh random AES key that is itself
 * RSA-encrypted, then decrypts the JSON reply in reverse order. post calls encryptData before
 * sending and decryptData on a 200 reply, then checks the decrypted JSON's code field. Any other
 * outcome ends in an exception.
 */
package com.ixvetix.weather.lifeServices.netUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONObject;

import app.util.AesCrypto;
import app.util.RandomUtil;
import app.util.RsaUtil;

public class HttpUtil {

    public static String decryptData(String data) throws Exception{
        JSONObject json = new JSONObject(data);
        // The payload is decrypted only when ret is "0". A missing ret counts as "-1", and any
        // other ret returns an empty string, which post then fails to parse as JSON.
        if(json.optString("ret","-1").equals("0")){
            //解析数据
            String baseData = json.getString("data");
            // The key field holds an RSA-encrypted JSON object, and that object's value member is
            // the AES key for data.
            String aesKey = json.getString("key");
            //数据解密
            String keyJsonStr = RsaUtil.decryptUrlSafe(aesKey);
            //获取解密后的key
            JSONObject keyJson = new JSONObject(keyJsonStr);
            aesKey = keyJson.optString("value","");
            //解密
            String returnData = AesCrypto.decrypt(baseData, aesKey);
            return returnData;
        }
        return "";
    }
    /**
     * 加密数据
     */
    public static String encryptData(String params){
        //产生随机AES字符串
        String keyStr = RandomUtil.randomString(16);
        //数据加密
        String enData = AesCrypto.encrypt(params, keyStr);   //拼接字符串
        // The body has two form fields: key carries the RSA-encrypted 16-character AES key, and
        // paramd carries the AES-encrypted params.
        return "key="+RsaUtil.encryptSegments(keyStr)+"&paramd="+enData;
    }

    public static boolean post(String path, String params) throws Exception {

        URL url = new URL(path);
            //打开连接
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Connecting may take up to 6 seconds, and reads time out after 10 seconds.
        conn.setConnectTimeout(6000);
        conn.setReadTimeout(10000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setInstanceFollowRedirects(true);
        params = encryptData(params);
        // Content-Length must be the UTF-8 byte count rather than the string length, because
        // non-ASCII characters take several bytes.
        byte[] requestBytes = params.getBytes(Charset.forName("UTF-8"));// 编码
        //设置头信息
        conn.setRequestProperty("Charset", "utf-8");
        conn.setRequestProperty("Content-Length", String.valueOf(requestBytes.length));
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        //连接
        conn.connect();
        	/*
             * 获取HttpURLConnection对象的输出流，写入请求数据
             */
        DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
        //Write to output stream
        outStream.write(requestBytes);
        //Clean up
        outStream.flush();
        outStream.close();

        // getResponseCode blocks until the reply arrives. Only status 200 is read, and any other
        // status throws below.
        int code = conn.getResponseCode();
        if (code == 200) {
        //接收返回的数据
            InputStream inputStream = conn.getInputStream();
            byte[] buff = new byte[1024];
            int len = 0;

            ByteArrayOutputStream outputstream = new ByteArrayOutputStream();

            // The reply is read in 1024-byte chunks until end of stream and decoded once at the
            // end, so a multibyte UTF-8 character split across two chunks is not broken.
            while ((len = inputStream.read(buff)) != -1){
                outputstream.write(buff, 0, len);
            }

            String resultStr = new String(outputstream.toByteArray(), Charset.forName("UTF-8"));
            //解密数据
            resultStr = decryptData(resultStr);
            JSONObject json = new JSONObject(resultStr);
            // A missing code counts as -1, so it also throws. Only code 0 returns true.
            if(json.optInt("code",-1)!=0){
                throw new Exception("服务器返回码错误");
            }
            return true;
        }else{
            throw new Exception("服务器内部错误");
        }
    }
}
