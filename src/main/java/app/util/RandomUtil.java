/*
 * Builds random strings of ASCII letters and digits from a shared SecureRandom; a length of 0 or
 * less gives an empty string.
 */
package app.util;

import java.security.SecureRandom;

public class RandomUtil {

    public static SecureRandom random = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            boolean isChar = (random.nextInt(2) % 2 == 0);// 输出字母还是数字
            if (isChar) {
                // 65 and 97 are 'A' and 'a', so adding 0 to 25 stays within one case.
                int choice = (random.nextInt(2) % 2 == 0) ? (65) : (97); // 取得大写字母还是小写字母
                sb.append((char) (choice + random.nextInt(26)));
            } else {
                sb.append(Integer.toString(random.nextInt(10)));
            }
        }
        return sb.toString();
    }
}
