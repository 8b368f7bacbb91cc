/*
 * Declares an empty public class named skldjfalks, with no fields or methods.
 */
package com.solritix.smartcar.vo.service.agent;

public class skldjfalks {
}
