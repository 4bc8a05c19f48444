package app.model;

/**
 * Public field set directly; no accessors, and status may be null.
 */
public class OrderStatusResponse {
    @n4.c_2("a")
    public String status;
}
