/*
 * Compiles a fixed set of regular expressions with default flags when the class loads.
 * DEFAULT_FLAGS is a constant 0.
 */
package logging;

import java.util.regex.Pattern;

public abstract class ValidationPatterns {

    public static final int DEFAULT_FLAGS = 0;

    static {
        // Address shape: 1 to 256 allowed characters, an @, a label starting with a letter or
        // digit, then one or more dot-separated labels.
        Pattern.compile("^[a-zA-Z0-9\\+\\._%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+$");
        Pattern.compile("(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.]+[0-9])");
        Pattern.compile("^((\\+82|82|0)10\\d{8})|((\\+82|82|0)1[16789]\\d{7,8})$");
        Pattern.compile("^([23456789]\\d{6,7})|(17\\d{5,6})$");
        Pattern.compile("^(\\+82|82|0)70\\d{7,8}$");
        Pattern.compile("^0((?:2)|(?:3[123])|(?:4[1234])|(?:5[12345])|(?:6[1234])|(?:70))\\d{3,8}$");
        Pattern.compile("^(\\+82|82|0)[35678]0\\d{3,8}$");
        Pattern.compile("^1((?:541)|(?:6((?:33)|(?:55)|(?:77)|(?:82))))\\d*$");
        Pattern.compile("^([^0-9_ ]+[ _])+([0-9-]+)([ _][0-9]+)+\\..{3}|\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{3}\\.\\w{3}");
        // Splits the input into a leading run without digits, #, * or +, followed by everything
        // else.
        Pattern.compile("^([^0-9#*+]*)(.*)");
    }
}
