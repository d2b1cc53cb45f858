package Series3700;

/**
 * Must implement member fields link and width and associated getters and setters.
 * 
 */
public interface TriggerMember {
    
    /**
     * Implementers expose an int link and a double width through these accessors.
     */
    int get_link();
    void set_link(int value);

    double get_width();
    void set_width(double value);    
}
