/*
 * Computes an MD5 digest of two strings joined end to end and returns it as 32 lowercase hex
 * characters, two for each digest byte, looked up in the HEX_DIGITS table.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * MD5加密算法
 */
public final class Md5Signer {

  /**
   * 转换字节数组为十六进制字串
   * 
   * @return 十六进制字串
   */
  private static String bytesToHex(byte[] b) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < b.length; i++) {
      buf.append(byteToHex(b[i]));
    }
    return buf.toString();
  }

  /**
   * 将一个字节转化成十六进制形式的字符串
   * 
   * @param bByte
   *          字节
   * @return 十六进制字串
   */
  private static String byteToHex(byte bByte) {
    // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255; for example byte -1
    // becomes 255, which splits into digits 15 and 15 and gives "ff".
    int iRet = bByte;
    if (iRet < 0) {
      iRet += 256;
    }
    int iD1 = iRet / 16;
    int iD2 = iRet % 16;

    return HEX_DIGITS[iD1] + HEX_DIGITS[iD2];
  }

  private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
      "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

  public static String md5Sign(String origin, String sign) {
    String resultString = origin + sign;
    MessageDigest md = null;
    try {
      resultString = new String(resultString);
      md = MessageDigest.getInstance("MD5");
      resultString = bytesToHex(md.digest(resultString.getBytes()));
    } catch (Exception ex) {

    }
    return resultString;
  }

}
