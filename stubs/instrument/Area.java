package instrument;

import java.util.List;

/**
 * One area of the instrument stand-in (relays, DMM, scripts, control, ...). The core calls every
 * registered area at these points; an area implements only the hooks it needs. All hooks run with
 * the instrument locked (synchronized on the Instrument), as does every command.
 */
public interface Area {

    /** Once at start-up: keep inst, read inst.settings, add Lua globals/functions to inst.env. */
    default void install(Instrument inst) {
    }

    /** A whole command frame, before anything else (raw bytes, e.g. a firmware image). True: consumed. */
    default boolean frame(Session s, byte[] payload) {
        return false;
    }

    /** One line of a text frame, before it runs as a Lua chunk (e.g. loadscript collection). True: consumed. */
    default boolean line(Session s, String line) {
        return false;
    }

    /** An MN: command (whole frame text). True: handled. Every area sees every MN: command. */
    default boolean command(Session s, String cmd) {
        return false;
    }

    /** After the client subscribed to "applet" and the core pushed system, slot and channel info. */
    default void subscribed(Session s) {
    }

    /** A channel list name that is no channel, range, slot, label or "allslots" (e.g. a pattern); null: unknown. */
    default List<Channel> resolve(String name) {
        return null;
    }

    /** The abort command, sent by session s. */
    default void abort(Session s) {
    }

    /** reset(): back to the defaults. */
    default void reset() {
    }

    /** The client of session s has gone (socket closed). */
    default void closed(Session s) {
    }
}
