/*
 * Plain stand-in for cn.tordarel.DLBT.DLBT_KERNEL_START_PARAM (native BT kernel): the start-up
 * settings handed to TordarelBT.DLBT_Startup.
 */
package cn.tordarel.DLBT;

public class DLBT_KERNEL_START_PARAM {
    public int startPort;
    public int endPort;
    public int bVODMode;
}
