/*
 * Wraps native cipher calls on the application's JNI object and converts their bytes to and from
 * Base64 text. The N pair picks a random key from sKeys and returns its index with the ciphertext,
 * so the caller must keep that index and hand it to getDecryptN. The upload pair uses a fixed key
 * with tag 9 and its own decrypt method. The local pair takes a key from the caller, such as one
 * getEncrypKey builds from the MAC, CPU file value, a table key and a caller value.
 */
package com.veldavia.http.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import cn.tordarel.utils.common.Debuger;

import com.ev.player.util.DeviceFun;
import com.ev.player.util.MACUtils;
import com.ev.player.util.MD5Util;
import com.veldavia.http.InterfaceConfig;
import com.calvemex.android.iptv.arb.film.MyApplication;

public class EncryptRule {
    public EncryptRule(){

    }
    /**
     * Indexed 0 to 8. The random pickers below only produce 1 to 7, so entries 0 and 8 are reached
     * only when a caller passes that index to getDecryptN.
     */
    private static String[] sKeys = {"KEY_0_PLACEHOLDER","KEY_1_PLACEHOLDER","KEY_2_PLACEHOLDER","KEY_3_PLACEHOLDER",
            "KEY_4_PLACEHOLDER","KEY_5_PLACEHOLDER","KEY_6_PLACEHOLDER","KEY_7_PLACEHOLDER","KEY_8_PLACEHOLDER"};

    public static Pair<String,Integer>  getEncryptionParamsN(String params,String utctime){
        // Math.random() lies in [0,1), so t is always 1 to 7. For example, 0.5 gives 3.5+1 = 4.5,
        // which casts to 4, and 0.999 gives 7.993, which casts to 7.
        int t = (int)(Math.random()*(7)+(1));
        Debuger.printfError("getEncryptionParamsN t",String.valueOf(t));
        // The utctime bytes go to the native call beside the key. Each getBytes here uses the
        // platform default charset.
        byte[] cipher=MyApplication.getInstance().getJniApi().encodeAES(sKeys[t].getBytes(),utctime.getBytes(),params.getBytes());
        // NO_WRAP keeps the Base64 text on one line with no trailing newline.
        String ciphertextStr = new String(Base64.encodeToString(cipher, Base64.NO_WRAP));
        Debuger.printfError("getEncryptionParamsN  params",params);
        Debuger.printfError("getEncryptionParamsN  model",InterfaceConfig.PARAM.MODEL);
        Debuger.printfError("getEncryptionParamsN  utctime",utctime);
        Debuger.printfError("getEncryptionParamsN  ciphertextStr",ciphertextStr);
        // The index travels back with the ciphertext so the reply can be decrypted with the same
        // sKeys entry.
        return new Pair<String, Integer>(ciphertextStr,t);
    }

    public static Pair<String,Integer>  getEncryptionParamsUpLoad(String params,String utctime){
        byte[] cipher=MyApplication.getInstance().getJniApi().encodeAES("KEY_9_PLACEHOLDER".getBytes(),utctime.getBytes(),params.getBytes());
        String ciphertextStr = new String(Base64.encodeToString(cipher, Base64.NO_WRAP));
        Debuger.printfError("getEncryptionParamsN  params",params);
        Debuger.printfError("getEncryptionParamsN  model",InterfaceConfig.PARAM.MODEL);
        Debuger.printfError("getEncryptionParamsN  utctime",utctime);
        Debuger.printfError("getEncryptionParamsN  ciphertextStr",ciphertextStr);
        // Tag 9 is past the last index of sKeys, so getDecryptN cannot take it; the matching
        // decrypt here is getDecryptUpLoad.
        return new Pair<String, Integer>(ciphertextStr,9);
    }

    public static String  getDecryptN(String ciphertext, Integer t){
        // Decodes with the same NO_WRAP flag used when encoding. t must be 0 to 8, or the array
        // lookup throws.
        byte    baEncrypted[] = Base64.decode(ciphertext.getBytes(), Base64.NO_WRAP);
        byte[] test_=MyApplication.getInstance().getJniApi().decodeAES(sKeys[t].getBytes(),baEncrypted);
        String test = "";
        try {
            // If the native call returns null, new String throws a NullPointerException, which is
            // caught, so the method returns "".
            test = new String(test_);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return test;
    }
    public static String  getDecryptUpLoad(String ciphertext){
        byte    baEncrypted[] = Base64.decode(ciphertext.getBytes(), Base64.NO_WRAP);
        // A null key goes to the native side here, while getEncryptionParamsUpLoad supplies one
        // when encoding.
        byte[] test_=MyApplication.getInstance().getJniApi().decodeAES(null,baEncrypted);
        String test = "";
        try {
            test = new String(test_);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return test;
    }

    public static String getDevParams(String params){
        // Input is trimmed first, so " a " and "a" produce the same output.
        byte[] cipher=MyApplication.getInstance().getJniApi().get_dev(null,params.trim().getBytes());
        String ciphertextStr = new String(Base64.encode(cipher, Base64.NO_WRAP));
        Debuger.printfError("getEncryptionParamsN:"+ciphertextStr);
        return ciphertextStr;
    }

    public static Pair<Integer,String> getEncrypKey(String Nkey){
        int t = (int) (Math.random() * (7) + (1));
        String macString = MACUtils.getMac();
        Debuger.printfError("getEncryptionParamsN macString :"+macString);
        String keyString  = sKeys[t];
        // Joins the MAC, the CPU file value, the chosen table key and Nkey in that order; changing
        // any part or the order changes the result.
        String keyString1 = MD5Util.getStringMD5_32(macString + DeviceFun.GetFileCpu() + keyString + Nkey);
        // Takes characters 8 through 23 of the 32-character MD5 hex string, giving a 16-character
        // key.
        String key = keyString1.substring(8,24);
        return new Pair<Integer, String>(t,key);
    }

    public static String  getDecryptOfLocal(String key, String ciphertext){
        // Null or empty ciphertext returns "" without reaching Base64 or native code.
        if (TextUtils.isEmpty(ciphertext)) {
            return "";
        }
        byte    baEncrypted[] = Base64.decode(ciphertext.getBytes(), Base64.NO_WRAP);
        byte[] ciphertext_= MyApplication.getInstance().getJniApi().testdecodeByAES(key.getBytes(),baEncrypted);
        // No catch here, so a null native result throws instead of yielding "".
        ciphertext = new String(ciphertext_);
        return ciphertext;
    }
    public static String  getEncryptionOfLocal(String key, String params){
        // Returns Base64 with NO_WRAP, the form getDecryptOfLocal decodes.
        byte[] cipher= MyApplication.getInstance().getJniApi().testencodeByAES(key.getBytes(),params.getBytes());
        String ciphertextStr = new String(Base64.encodeToString(cipher, Base64.NO_WRAP));
        return ciphertextStr;
    }


}
