/*
 * Holds an algorithm's name, display title and speed unit suffix, plus a running speed total that
 * starts at the constructor's value and grows with each addSpeed call.
 */
package net.ralteria.api.pojo;

/**
 * The summed speed of one algorithm over a rig's or a device's speeds.
 */
public class AlgoNameSpeed {

    private String name;
    private double speed;
    private String speedSuffix;
    private String title;

    public AlgoNameSpeed(String name, double speed, String speedSuffix, String title) {
        this.name = name;
        this.speed = speed;
        this.speedSuffix = speedSuffix;
        this.title = title;
    }

    /**
     * Adds in place: an object built with 2.5 and then given addSpeed(1.5) holds 4.0.
     */
    public void addSpeed(double speed) {
        this.speed += speed;
    }

    public String getName() {
        return name;
    }

    public double getSpeed() {
        return speed;
    }

    public String getSpeedSuffix() {
        return speedSuffix;
    }

    public String getTitle() {
        return title;
    }
}
