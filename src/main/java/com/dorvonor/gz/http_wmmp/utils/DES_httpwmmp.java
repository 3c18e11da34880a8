package com.dorvonor.gz.http_wmmp.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录应答里会话密钥的 3DES(ECB) 解密（协议所需）
 */
public class DES_httpwmmp {
	public static String decryptThreeDESECBToString(byte[] key, byte[] data) throws Exception {
		byte[] k = new byte[24];
		System.arraycopy(key, 0, k, 0, Math.min(key.length, 24));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
		return new String(cipher.doFinal(data), "UTF-8");
	}

	public static byte[] hexStr2ByteArr(String hex) {
		if (hex == null) {
			return new byte[0];
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}
}
