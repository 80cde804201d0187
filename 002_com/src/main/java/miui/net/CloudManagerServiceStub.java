/*
 * Server-side Binder dispatcher for the ICloudManagerService interface: onTransact unmarshals each
 * incoming transaction by its numeric code and calls the matching abstract method that a subclass
 * implements. asInterface lets a client turn an IBinder into either the local object or a
 * CloudManagerServiceProxy. Every handled call checks the interface token, reads its arguments in
 * a fixed order and converts the trailing binder into an ICloudManagerResponse. It then invokes
 * the method and writes an empty no-exception reply. The codes and argument order must stay in
 * step with whatever writes these parcels.
 */
package miui.net;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * CloudManagerService的Binder服务端，将收到的请求分发到对应的接口方法。
 */
public abstract class CloudManagerServiceStub extends Binder implements ICloudManagerService {

    /**
     * 构造器
     */
    public CloudManagerServiceStub() {
        // Registering the descriptor lets queryLocalInterface on this binder return this object,
        // which asInterface relies on for same-process callers.
        attachInterface(this, "miui.net.ICloudManagerService");
    }

    /**
     * Returns null for a null binder and the object itself when the binder lives in this process
     * and implements the interface. Otherwise it returns a proxy that marshals calls across
     * processes.
     */
    public static ICloudManagerService asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iIn = obj.queryLocalInterface("miui.net.ICloudManagerService");
        // A local object registered under this descriptor but of another type fails the instanceof
        // test and falls through to the proxy.
        if (((iIn != null) && (iIn instanceof ICloudManagerService))) {
            return ((ICloudManagerService) iIn);
        }
        return (new CloudManagerServiceProxy(obj));
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * 分发CloudManagerService的请求
     *
     * @param code    请求类型id
     * @param data    输入
     * @param reply   输出
     * @param flags   标志字段
     * @return 已处理返回true，未知请求由父类决定
     * @throws RemoteException 远程调用失败时抛出
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes not listed here are handed to Binder.onTransact, which handles the system codes
        // and returns false for anything unknown.
        switch (code) {
            // Answers the interface-descriptor query without checking a token, as the Binder
            // protocol expects.
            case INTERFACE_TRANSACTION: {
                reply.writeString("miui.net.ICloudManagerService");
                return true;
            }
            case 1: {
                // enforceInterface throws SecurityException if the parcel does not carry this
                // descriptor, so a mismatched caller never reaches the method.
                data.enforceInterface("miui.net.ICloudManagerService");
                int id = data.readInt();
                // The response binder is read after the id because a parcel must be read in write
                // order; a null binder gives a null response, which is passed to the method as it
                // is.
                ICloudManagerResponse response = CloudManagerResponseStub.asInterface(data.readStrongBinder());
                addCallback(id, response);
                // Writes an empty header marking success; if the method throws instead, the
                // exception propagates out of onTransact and this line is not reached.
                reply.writeNoException();
                return true;
            }
            case 2: {
                data.enforceInterface("miui.net.ICloudManagerService");
                int id = data.readInt();
                ICloudManagerResponse response = CloudManagerResponseStub.asInterface(data.readStrongBinder());
                removeCallback(id, response);
                reply.writeNoException();
                return true;
            }
            case 3: {
                data.enforceInterface("miui.net.ICloudManagerService");
                int id = data.readInt();
                ICloudManagerResponse response = CloudManagerResponseStub.asInterface(data.readStrongBinder());
                enableCallback(id, response);
                reply.writeNoException();
                return true;
            }
            case 4: {
                data.enforceInterface("miui.net.ICloudManagerService");
                int id = data.readInt();
                // The name is read between the id and the binder, so the writer must place them in
                // this same order.
                String name = data.readString();
                ICloudManagerResponse response = CloudManagerResponseStub.asInterface(data.readStrongBinder());
                addNamedCallback(id, name, response);
                reply.writeNoException();
                return true;
            }
            case 5: {
                data.enforceInterface("miui.net.ICloudManagerService");
                int id = data.readInt();
                ICloudManagerResponse response = CloudManagerResponseStub.asInterface(data.readStrongBinder());
                disableCallback(id, response);
                reply.writeNoException();
                return true;
            }
            case 6: {
                data.enforceInterface("miui.net.ICloudManagerService");
                int id = data.readInt();
                ICloudManagerResponse response = CloudManagerResponseStub.asInterface(data.readStrongBinder());
                startTask(id, response);
                reply.writeNoException();
                return true;
            }
            case 7: {
                data.enforceInterface("miui.net.ICloudManagerService");
                int id = data.readInt();
                ICloudManagerResponse response = CloudManagerResponseStub.asInterface(data.readStrongBinder());
                stopTask(id, response);
                reply.writeNoException();
                return true;
            }
            case 8: {
                data.enforceInterface("miui.net.ICloudManagerService");
                int id = data.readInt();
                ICloudManagerResponse response = CloudManagerResponseStub.asInterface(data.readStrongBinder());
                pauseTask(id, response);
                reply.writeNoException();
                return true;
            }
            // Adding a global callback, like removing one under code 15, carries only the response
            // binder and no id.
            case 9: {
                data.enforceInterface("miui.net.ICloudManagerService");
                ICloudManagerResponse response = CloudManagerResponseStub.asInterface(data.readStrongBinder());
                addGlobalCallback(response);
                reply.writeNoException();
                return true;
            }
            case 10: {
                data.enforceInterface("miui.net.ICloudManagerService");
                // The two strings are read in write order and passed by position, so swapping them
                // on the sending side swaps the arguments here.
                String first = data.readString();
                String second = data.readString();
                ICloudManagerResponse response = CloudManagerResponseStub.asInterface(data.readStrongBinder());
                sendTokenRequest(first, second, response);
                reply.writeNoException();
                return true;
            }
            case 11: {
                data.enforceInterface("miui.net.ICloudManagerService");
                int id = data.readInt();
                ICloudManagerResponse response = CloudManagerResponseStub.asInterface(data.readStrongBinder());
                resumeTask(id, response);
                reply.writeNoException();
                return true;
            }
            case 12: {
                data.enforceInterface("miui.net.ICloudManagerService");
                // Three strings, then the binder; their order maps directly onto the three string
                // parameters of authenticateWithParams.
                String first = data.readString();
                String second = data.readString();
                String third = data.readString();
                ICloudManagerResponse response = CloudManagerResponseStub.asInterface(data.readStrongBinder());
                authenticateWithParams(first, second, third, response);
                reply.writeNoException();
                return true;
            }
            case 13: {
                data.enforceInterface("miui.net.ICloudManagerService");
                // Keyed registration reads one string key in place of an integer id.
                String key = data.readString();
                ICloudManagerResponse response = CloudManagerResponseStub.asInterface(data.readStrongBinder());
                addKeyedCallback(key, response);
                reply.writeNoException();
                return true;
            }
            case 14: {
                data.enforceInterface("miui.net.ICloudManagerService");
                // Like code 10, this reads two strings and then the binder.
                String first = data.readString();
                String second = data.readString();
                ICloudManagerResponse response = CloudManagerResponseStub.asInterface(data.readStrongBinder());
                removeUserCallback(first, second, response);
                reply.writeNoException();
                return true;
            }
            case 15: {
                data.enforceInterface("miui.net.ICloudManagerService");
                ICloudManagerResponse response = CloudManagerResponseStub.asInterface(data.readStrongBinder());
                removeGlobalCallback(response);
                reply.writeNoException();
                return true;
            }
        }
        // Reached only for codes outside 1 to 15 other than the descriptor query.
        return super.onTransact(code, data, reply, flags);
    }
}
