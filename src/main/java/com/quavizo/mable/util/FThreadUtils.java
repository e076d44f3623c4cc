package com.quavizo.mable.util;

/**
 * Класс предназначен для работы с именами нитей.
 * Включает в себя функции :
 * <br>
 * <ul>
 *  <li>
 * 	Установка имени нити
 *  </li>
 *  <li>
 *  Получение его
 *  </li>
 * </ul>
 */
public class FThreadUtils {

	/*
	* Маркер начала имени аппликации в имени нити
	*/
	private static String APP_MARKER = "|MABLE-APP|";

	/**
	* Функция установки имени процесса.
	* Устанавливается имя аппликации.
	* @param - sName имя
	*/
	public static void setThreadName(final String sName)
	{
		if (sName == null) return;
		Thread oTh = null;
		try
		{
			oTh = Thread.currentThread();
		} catch (Exception ex)
		{
			FDEBUG.exception(ex);
			return;
		}

		StringBuffer sb = null;
		if (oTh.getName() == null)
		{
			sb = new StringBuffer("");
		} else
		{
			sb = new StringBuffer(oTh.getName());
		}

		if (sb.indexOf(APP_MARKER) != -1 && sb.substring(sb.indexOf(APP_MARKER) + APP_MARKER.length()).equals(sName)) {
			return;
		}

		if (sb.indexOf(APP_MARKER) == -1)
		{
			sb.append(APP_MARKER).append(sName);
		} else
		{
			sb = new StringBuffer(sb.substring(0, sb.indexOf(APP_MARKER)));
			sb.append(APP_MARKER).append(sName);
		}
		oTh.setName(sb.toString());
	}

	/**
	 * Функция получения имени нити
	 * @return имя нити
	 */
	public static String getThreadName() {
		return Thread.currentThread().getName();
	}

	/**
	 * Функция возвращает "оригинальное" имя нити вне зависимости от задачи
	 * сделанной процессу.
	 * @return String оригинальное имя нити
	 */
	public static String getOriginalThreadName(){
		String sName = Thread.currentThread().getName();
		if (sName.indexOf(APP_MARKER) == -1) {
			return sName;
		} else
		{
			return sName.substring(0, sName.indexOf(APP_MARKER));
		}
	}

	/**
	*  Получение имени аппликации.
	*  @return имя аппликации
	*/
	public static String getAppName(){
		String sName = Thread.currentThread().getName();
		if (sName.indexOf(APP_MARKER) == -1) {
			return null;
		} else
		{
			return sName.substring(sName.indexOf(APP_MARKER)+APP_MARKER.length(), sName.length());
		}
	}
}
