/*
 * Keeps static registries of activities and support fragments that register themselves through add
 * and remove. The refresh methods walk those lists, use isInterface to test whether an object's
 * class declares a given interface (matched by name), and call a named public method through
 * reflection in methodInvoke. The class also finishes tracked activities, handles a double-press
 * exit, sends the app to the home screen and queries task and process state from ActivityManager.
 * The lists are plain static LinkedLists with no locking.
 */
package com.jallerex.ydtalk.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity管理
 *
 */

public class ActManager
{
    /**
     * 集合容器
     */
    private static LinkedList<Activity> acys = new LinkedList<Activity>();

    /**
     * Fragments registered through add(Fragment); they are kept apart from activities and are only
     * read by the refresh methods.
     */
    private static LinkedList<Fragment> fragList = new LinkedList<Fragment>();
    /**
     * Time in milliseconds of the last exit press that showed the toast.
     */
    private static long lastExitPressTime = 0;

    /**
     * 向集合中添加单个Activity
     *
     * @param acy
     */
    public static void add(Activity acy)
    {
        // Duplicates are not checked, and LinkedList.remove drops only the first occurrence, so
        // adding the same activity twice leaves one entry after a single remove.
        acys.add(acy);
    }

    /**
     * 向集合中移除activity
     *
     * @param acy
     */
    public static void remove(Activity acy)
    {
        acys.remove(acy);
    }

    /**
     * 将Fragment假如集合
     *
     * @param frag
     */
    public static void add(Fragment frag)
    {
        fragList.add(frag);
    }

    /**
     * 将Fragment移出集合
     *
     * @param frag
     */
    public static void remove(Fragment frag)
    {
        fragList.remove(frag);
    }


    /**
     * 刷新指定Activity或Fragment
     *
     * @param clzz          指定类
     * @param interfaceName 指定接口名
     * @param methodName    方法名
     */
    public static void refreshSpecifiedActOrFrag(Class<?> clzz, Class<?> interfaceName, String methodName)
    {
        // An empty argument array makes methodInvoke call the no-argument form of the method.
        refreshSpecifiedActOrFrag(clzz, interfaceName, methodName, new Object[0]);
    }

    /**
     * 刷新所有Activity或Fragment
     *
     * @param interfaceName
     * @param methodName
     */
    public static void refreshActOrFrag(Class<?> interfaceName, String methodName)
    {
        refreshActOrFrag(interfaceName, methodName, new Object[0]);
    }

    /**
     * 刷新指定Activity或Fragment
     *
     * @param clzz          指定类
     * @param interfaceName 指定接口名
     * @param methodName    方法名
     */
    public static void refreshSpecifiedActOrFrag(Class<?> clzz, Class<?> interfaceName, String methodName, Object... objects)
    {
        // Nothing happens when clzz is null; interfaceName must be non-null once a class matches,
        // because its name is read.
        if (clzz != null)
        {
            Iterator<Activity> iterator = acys.iterator();
            while (iterator.hasNext())
            {
                Activity activity = iterator.next();
                if (activity.isFinishing())
                {
                    continue;
                }
                // The match requires the exact runtime class, not subclasses, and only the first
                // match is considered. The loop breaks even when that instance lacks the
                // interface.
                if (activity.getClass().equals(clzz))
                {
                    if (isInterface(activity.getClass(), interfaceName.getName()))
                    {
                        methodInvoke(activity, methodName, objects);
                    }
                    break;
                }
            }
            Iterator<Fragment> fragIterator = fragList.iterator();
            while (fragIterator.hasNext())
            {
                Fragment frag = fragIterator.next();
                // This method skips detached fragments, while refreshActOrFrag skips fragments
                // that are being removed.
                if (frag.isDetached())
                {
                    continue;
                }
                if (frag.getClass().equals(clzz))
                {
                    if (isInterface(frag.getClass(), interfaceName.getName()))
                    {
                        methodInvoke(frag, methodName, objects);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 刷新所有Activity或Fragment
     *
     * @param interfaceName
     * @param methodName
     */
    public static void refreshActOrFrag(Class<?> interfaceName, String methodName, Object... objects)
    {
        // Every tracked, non-finishing activity and every non-removing fragment whose class
        // declares the interface gets the call, in registration order.
        if (interfaceName != null)
        {
            Iterator<Activity> iterator = acys.iterator();
            while (iterator.hasNext())
            {
                Activity activity = iterator.next();
                if (activity.isFinishing())
                {
                    continue;
                }
                if (isInterface(activity.getClass(), interfaceName.getName()))
                {
                    methodInvoke(activity, methodName, objects);
                }
            }

            Iterator<Fragment> fragIterator = fragList.iterator();
            while (fragIterator.hasNext())
            {
                Fragment frag = fragIterator.next();
                if (frag.isRemoving())
                {
                    continue;
                }
                if (isInterface(frag.getClass(), interfaceName.getName()))
                {
                    methodInvoke(frag, methodName, objects);
                }
            }
        }
    }


    /**
     * 判断某个类是不是实现了某个接口
     *
     * @param clzz          此类
     * @param interfaceName 全路径接口名
     * @return true：该类直接实现的接口或其父接口中包含该接口，否则返回false
     */

    public static boolean isInterface(Class<?> clzz, String interfaceName)
    {
        boolean result = false;
        Class<?>[] is = clzz.getInterfaces();
        int len = is.length;
        for (int i = 0; i < len; i++)
        {
            if (is[i].getName().equals(interfaceName))
            {
                result = true;
                break;
            }
            else
            {
                // Checks each directly declared interface's parents by name, then recurses into
                // them so deeper ancestors are found.
                Class<?>[] sis = is[i].getInterfaces();
                int size = sis.length;
                for (int x = 0; x < size; x++)
                {
                    if (sis[x].getName().equals(interfaceName))
                    {
                        result = true;
                        break;
                    }
                    else
                    {
                        result = isInterface(sis[x], interfaceName);
                        if (result)
                        {
                            break;
                        }
                    }
                }
                if (result)
                {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 通过反射机制动态执行方法
     *
     * @param object     对象
     * @param methodName 方法名
     * @Param param 方法的参数
     */
    private static void methodInvoke(Object object, String methodName, Object... param)
    {

        try
        {
            Method method = null;
            // With arguments, the method is looked up with a single Object[] parameter and the
            // whole array is passed as one argument. For example, refreshActOrFrag(I.class,
            // "onRefresh", "a", 1) calls onRefresh(Object[]{"a", 1}), so the target must declare
            // onRefresh(Object...) or onRefresh(Object[]). getMethod finds only public methods.
            if (!isEmpty(param))
            {
                method = object.getClass().getMethod(methodName, param.getClass());
                method.invoke(object, new Object[]{param});
            }
            else
            {
                method = object.getClass().getMethod(methodName);
                method.invoke(object);
            }
        }
        catch (NoSuchMethodException e)
        {
            // Lookup and invocation failures, including exceptions thrown by the target method,
            // are only printed, so the refresh loops carry on to the next object.
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
    }

    /***
     * 判断可变参数是否有值
     *
     * @param obj
     * @return true：可变参数为空 false：可变参数不为空
     */
    public static boolean isEmpty(Object[] obj)
    {
        return obj == null || obj.length == 0;
    }

    /**
     * 关闭选定的Activity
     *
     * @param clazz Activity类
     */
    public static void finishActivity(Class<?> clazz)
    {
        if (clazz != null)
        {
            Iterator<Activity> iterator = acys.iterator();
            while (iterator.hasNext())
            {
                Activity act = iterator.next();
                // Only the first tracked instance of exactly this class is affected; an instance
                // that is already finishing is left in the list.
                if (act.getClass().equals(clazz))
                {
                    if (!act.isFinishing())
                    {
                        act.finish();
                        // The loop breaks right after this removal, so the iterator is never
                        // advanced again and no ConcurrentModificationException can occur.
                        acys.remove(act);
                    }
                    break;
                }
            }
        }

    }

    /**
     * 关闭选定的Activity
     *
     * @param activity
     */
    public static void finishActivity(Activity activity)
    {
        if (activity != null)
        {

            if (acys.contains(activity))
            {
                if (!activity.isFinishing())
                {
                    activity.finish();
                }
                // The activity is removed whether or not it was already finishing, but only if it
                // was tracked.
                acys.remove(activity);
            }

        }
    }

    /**
     * 关闭全部Activity
     */
    public static void close()
    {
        while (acys.size() != 0)
        {
            // poll takes entries from the head, so the loop ends with the list empty.
            Activity acy = acys.poll();
            if (!acy.isFinishing())
            {
                acy.finish();
            }
        }
    }


    /**
     * 判断指定类是否为某个运行中任务的栈顶Activity
     *
     * @param context
     * @param clazzName
     * @return
     */
    public static boolean isTopActivity(Context context, String clazzName)
    {
        boolean result = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 running tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list)
        {
            // This is a substring test on the top component's string form, so a clazzName
            // contained in another class name also matches.
            result = info.topActivity.toString().contains(clazzName);
            if (result)
            {
                break;
            }
        }
        return result;
    }


    /**
     * 退到后台
     *
     * @param context
     */
    public static void setAppToBackground(Context context)
    {
        PackageManager pm = context.getPackageManager();
        // Resolves the current home-screen activity, then starts it explicitly.
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
        ResolveInfo homeInfo = pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);

        ActivityInfo ai = homeInfo.activityInfo;
        Intent startIntent = new Intent(Intent.ACTION_MAIN);
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            context.startActivity(startIntent);
        }
        catch (ActivityNotFoundException e)
        {

        }
        catch (SecurityException e)
        {
            // Logs with an empty tag; an ActivityNotFoundException above is ignored with no log.
            Log.e("", "Launcher does not have the permission to launch " + startIntent + ". " +
                    "Make sure to create a MAIN intent-filter for the corresponding activity " + "" +
                    "or use the exported attribute for this activity.", e);
        }
    }


    /**
     * 判断app是否处于后台状态
     */
    public static boolean isBackground(Context activity)
    {
        boolean result = false;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {
            if (appProcess.processName.equals(activity.getPackageName()))
            {
                // Only exact equality with IMPORTANCE_BACKGROUND returns true; any other
                // importance, or no process matching the package name, returns false.
                if (appProcess.importance == appProcess.IMPORTANCE_BACKGROUND)
                {
                    result = true;
                }
                break;
            }
        }
        return result;
    }

    /**
     * 退出应用
     *
     * @param context
     */
    public static void exitApp(Context context)
    {
        long now = System.currentTimeMillis();
        // lastExitPressTime starts at 0, so the first press always shows the toast. A second press within 3000
        // ms finishes every tracked Activity and kills the process.
        if ((now - lastExitPressTime) > 3000)
        {
            lastExitPressTime = now;
            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // close finishes every tracked activity before the process is killed.
            ActManager.close();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
