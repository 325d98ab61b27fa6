/*
 * Holds one always-connected proxy pad whose buttons read from a set that press() fills; press()
 * then calls every listener over a copy, and needs a manager built first.
 */
package device;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import com.badlogic.gdx.controllers.AbstractControllerManager;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.utils.Array;

/**
 * Stand-in for the gamepad manager of gdx-controllers' Android backend (a device; not served
 * here). Named by Controllers.preferredManager, it holds one stand-in pad whose buttons the
 * host presses with press(); each press reaches the game's controller listeners.
 */
public final class Gamepads extends AbstractControllerManager {
    private static Gamepads current;
    private final Array<ControllerListener> listeners = new Array<>();
    private final Set<Integer> pressed = new HashSet<>();
    private final Controller pad;

    public Gamepads() {
        pad = (Controller) Proxy.newProxyInstance(Gamepads.class.getClassLoader(), new Class<?>[] { Controller.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getName":
                        case "getUniqueId":
                            return "stand-in pad";
                        case "isConnected":
                            return true;
                        case "getButton":
                            return pressed.contains(args[0]);
                        case "getMaxButtonIndex":
                            return 255;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "stand-in pad";
                        // Other queries, axes included, give false, 0, 0f or null, unlike a real
                        // pad reading its hardware.
                        default:
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? Boolean.FALSE
                                    : type == int.class ? Integer.valueOf(0) : type == float.class ? Float.valueOf(0f) : null;
                    }
                });
        controllers.add(pad);
        current = this;
    }

    /** Presses (down) or releases a button of the pad. */
    public static void press(int button, boolean down) {
        Gamepads manager = current;
        if (down) {
            manager.pressed.add(button);
        } else {
            manager.pressed.remove(button);
        }
        for (ControllerListener listener : new Array<>(manager.listeners)) {
            if (down) {
                listener.buttonDown(manager.pad, button);
            } else {
                listener.buttonUp(manager.pad, button);
            }
        }
    }

    @Override
    public void addListener(ControllerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ControllerListener listener) {
        listeners.removeValue(listener, true);
    }

    @Override
    public Array<ControllerListener> getListeners() {
        return listeners;
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }
}
