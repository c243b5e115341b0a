/*
 * The list held by a list Clock (type 5): invokeFunction's argument and result arrays.
 */
package common;

import java.util.ArrayList;

public class ClockList extends ArrayList<Object> {
}
