// Stand-in for the MobVista frame type (com.mobvista.msdk.out.Frame), which no package registry
// serves. The app only names it in a callback it leaves empty.
package com.mobvista.msdk.out;

public class Frame {
}
