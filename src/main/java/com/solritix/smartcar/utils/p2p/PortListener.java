/*
 * Waits on one UDP port on its own thread and reports the first connect reply to a Handler, so the
 * wait never blocks the UI thread. run() opens the socket under the object's lock, and close()
 * takes the same lock to set closed and shut that socket. A close() before run() therefore stops
 * it from opening anything, and a later close() ends a blocked receive(). Messages go to whichever
 * handler is set at the moment they are sent.
 */
package com.solritix.smartcar.utils.p2p;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 配网时监听摄像头的UDP应答. 摄像头连上WiFi后向本端口发送应答, 至少12字节, 小端整数:
 * 0-3 命令 (1 = 已连上网络), 4-7 设备ID (contactId), 8-11 标志 (frag).
 * 收到应答后发消息 what=2, 数据为 ip (摄像头地址)、contactId、frag、ipFlag (地址最后一段);
 * 端口无法监听时发 what=1. 收到应答、等待超时或 close() 后停止监听.
 */
public class PortListener extends Thread {

    /** 等待应答的最长时间 (毫秒) */
    private static final int TIMEOUT = 3 * 60 * 1000;
    /** 应答中的命令: 已连上网络 */
    private static final int CMD_CONNECTED = 1;

    private int port;
    /**
     * Volatile because the listening thread reads it while setHandler() and close() change it from
     * other threads.
     */
    private volatile Handler handler;
    private DatagramSocket socket;
    private boolean closed;

    public PortListener(int port) {
        this.port = port;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** 停止监听并不再发消息 (页面关闭时) */
    public synchronized void close() {
        closed = true;
        handler = null;
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void run() {
        DatagramSocket socket = null;
        try {
            synchronized (this) {
                if (closed) {
                    return;
                }
                socket = this.socket = new DatagramSocket(null);
            }
            // 上一个配网页面的监听可能还没超时
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(port));
            // The timeout covers each receive() call, so every ignored packet restarts the
            // three-minute wait.
            socket.setSoTimeout(TIMEOUT);
            byte[] buffer = new byte[1024];
            while (true) {
                // A new packet each loop, because receive() shrinks a packet's length to the last
                // datagram's size, and a reused packet would cut off longer replies.
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                // Fewer than 12 bytes cannot hold the three ints, and getInt() would throw
                // BufferUnderflowException.
                if (packet.getLength() < 12) {
                    continue;
                }
                ByteBuffer reply = ByteBuffer.wrap(packet.getData(), packet.getOffset(), packet.getLength())
                        .order(ByteOrder.LITTLE_ENDIAN);
                if (reply.getInt() != CMD_CONNECTED) {
                    continue;
                }
                byte[] address = packet.getAddress().getAddress();
                Bundle data = new Bundle();
                data.putString("ip", packet.getAddress().getHostAddress());
                data.putString("contactId", String.valueOf(reply.getInt()));
                data.putString("frag", String.valueOf(reply.getInt()));
                // Signed byte to 0..255: an address ending in .200 holds the byte -56, and -56 &
                // 0xFF gives 200.
                data.putString("ipFlag", String.valueOf(address[address.length - 1] & 0xFF));
                send(2, data);
                break;
            }
        } catch (SocketTimeoutException e) {
            // 没有摄像头应答, 停止监听
        } catch (IOException e) {
            e.printStackTrace();
            // Bind or receive failed. After close(), receive() fails here too, but the handler is
            // already null, so nothing is sent.
            send(1, null);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    private void send(int what, Bundle data) {
        Handler handler = this.handler;
        if (handler != null) {
            Message message = handler.obtainMessage(what);
            if (data != null) {
                message.setData(data);
            }
            handler.sendMessage(message);
        }
    }
}
