package com.quavizo.mable.util;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.parsers.FRectangleParser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 Класс FTools содержит множество различных полезных функций используемыча в разработке
 как сервера так и клиента.
 @see FException
 @see Date
 @see Method
 @see DateFormat
 @see ParseException
 @see SimpleDateFormat
 */
public class FTools {

	/**
	* Функция проверки истечения интервала времени.
	* @param sTime - интервал в виде "ЧЧ:ММ" или количество минут
	* @param lStart - время начала отсчета в миллисекундах
	* @return true если интервал, отсчитанный от lStart, уже истек
	*/
	public static final boolean isTimeExpired( final String sTime, final long lStart ) {
		FDEBUG.trace();
		if( sTime == null || sTime.length() == 0 )
			return false;

		final long lNow = new Date().getTime();
		final String[] asTime = splitIt( sTime, ":" );
		if( asTime.length > 1 ) {
			long lHours = 0;
			try {
				lHours = Integer.parseInt( asTime[0] );
			} catch (Exception ex) {}
			final long lHoursMs = lHours * 3600000L;
			long lMinutes = 0;
			try {
				lMinutes = Integer.parseInt( asTime[1] );
			} catch (Exception ex) {}
			if( lStart + lHoursMs + lMinutes * 60000L < lNow )
				return true;
		} else {
			long lMinutes = 0;
			try {
				lMinutes = Integer.parseInt( asTime[0] );
			} catch (Exception ex) {}
			if( lStart + lMinutes * 60000L < lNow )
				return true;
		}
		return false;
	}

	/**
	* Преобразование строки в дату.
	* Поддерживаются форматы: формат Java с датой в миллисекундах, формат вида dd/MM/yyyy HH:mm
	* (например : 11/08/2004 12:09), формат ORACLE, формат yyyy.MM.dd HH:mm:ss,
	* а так же полный формат даты текущей локали.
	* @param sDate - искомая дата
	* @return Date
	* Пример:
	* <code>
	* date = getDate( "11/08/2004 12:09" );
	* date1 = getDate( "941867872358" );
	* date2 = getDate( "2004-08-11T12:09:40.395" );
	* </code>
	 */
	public static Date getDate( final String sDate ) {

		if( sDate == null || sDate.length() == 0 )
			return null;

		Date dDate = null;

		// Пытаемся сначала определить, что за формат.
		try {
			dDate = new Date( Long.parseLong(sDate) );
		} catch (Exception ex) {
			// Похоже эта строчка не числовая дата Джавы.
		}

		// Иначе пробуем как наш формат.
		if( dDate == null ) {
			// Теперь в зависимости от формата конвертируем в дату джавы.
			final SimpleDateFormat sdFormater = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			try {
				dDate = sdFormater.parse( sDate );
			} catch( ParseException e ) {
				// Вот такая строданная ошибка.
				// А значит формат более вменяемый. ORACLE.
				final SimpleDateFormat sdFormater2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
				try {
					dDate = sdFormater2.parse( sDate );
				} catch( ParseException e2 ) {
					final SimpleDateFormat sdFormater3 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
					try {
						dDate = sdFormater3.parse( sDate );
					} catch( ParseException e3 ) {
						final DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
						try {
							dDate = df.parse( sDate );
						} catch (Exception ex) {
							// Выводим сообщение об ошибке
							FDEBUG.exception( ex, "Cannot parse string \""+sDate+"\" to date.");
						}
					}
				}
			}
		}
		return dDate;
	}
	/**
	* Функция поиска разделителей строки.
	* Позволяет быстро получить массив полей, разделяемых ';'
	* Учитываются только поля между разделителями: текст до первого и после последнего разделителя отбрасывается.
	* Пример:
	* <br><b> sTemp = split ( ";1;2;3;",";");</b>
	* @param sSrc - текст в котором будет искать поле
	* @return String[] массив найденных строк, в нашем примере sTemp[0]=1, sTemp[1]=2 и sTemp[2]=3
	 */
	public static String[] split(final String sSrc, final String sSlave) {
		String[] sRez = null;
		if( sSrc==null ) return null;
		int iLen = getColumnCount(sSrc, sSlave);
		if( iLen < 0 ) return null;
		sRez = new String[iLen];
		for( int i=0; i< iLen; i++ ) {
			final String sTemp = getField( sSrc, i+1,sSlave );
			sRez[i] = sTemp;
		}
		return sRez;
	}

	/**
	 * Функция определения Flags
	 * Функция позволяет определить признак в заданной битовой строке.
	 * @param iFlags - основной Flags
	 * @param iFlag - тестируемый Flag
	 * @return boolean
	 */
	public static boolean isFlag( long iFlags, long iFlag ) {
		if( ( iFlag & iFlags ) == iFlag )
			return true;
		return false;
	}

	/**
	 * Функция получения контрольной суммы строки.
	 * Позволяет определить контрольную сумму строки. Возвращает
	 * сумму кодов всех символов строки.
	 * @param sValue - контролируемое значение
	 * @return контрольная сумма строки
	 */
	public static long getSumm( final String sValue ) {
		long iSumm = 0;
		for( int i = 0; i < sValue.length(); i++ )
			iSumm += (long)sValue.charAt( i );
		return iSumm;
	}

	/**
	 * Функция получения имени jar файла из которого загружен класс
	 * @param oClass - Object в виде класс которого хоим узнать из какого он jar/zip файла
	 * @return имя jar файла с полным путем
	 */
	public static String getClassPath( final Object oClass ) {
		String sPath = "";
		if( oClass==null ) return sPath;

		String sName = oClass.getClass().getName();
		sName = sName.replace( '.', '/' );
		sName += ".class";
		sPath = oClass.getClass().getClassLoader().getResource( sName ).getPath();
		// A jar entry's path starts with "file:"; the drive letter keeps no leading slash on Windows.
		if( sPath.indexOf("file:/") != -1 )
			sPath = sPath.substring( sPath.indexOf("/")+(java.io.File.separatorChar=='\\'?1:0),sPath.length() );
		// A class from a folder gives that folder, ending with its slash.
		sPath = sPath.substring( 0,sPath.indexOf(".jar") != -1 ? sPath.indexOf(".jar")+4 : sPath.lastIndexOf(sName) );
		return sPath;
	}

	/**
	* Функция получения параметров метода.
	* Позволяет определить конкретный сегмент параметра.
	* Например, если получаем строку: click(1,"abc")
	* click-название метода
	* "1" - первый параметр
	* "abc" - второй
	* а вот сам метод.
	* <b>FRectangleParser res = getParamEx( sParam, 0, ",", 0 );</b>
	*
	* @param sParam - исходная строка с параметрами
	* @param iColumnReq - номер искомой колонки
	* @param sDelemiter - строка-разделитель
	* @param iStartPos - стартовая позиция для поиска
	* @return FRectangleParser - объект в котором содержиться номер позиции в строке и само значение
	*/
	public static final FRectangleParser getParamEx( final StringBuffer sParam,
													 final int iColumnReq, final String sDelemiter,
													 final int iStartPos ) {

		int iColumn = 0;
		StringBuffer sStr = new StringBuffer();
		boolean bIn = false;
		final int delLen = sDelemiter.length();
		final int count = sParam.length();
		for( int i = iStartPos; i < count; i++ ) {
			// Разделители внутри кавычек не учитываются
			if( sParam.charAt(i)=='"' && (i == 0 || sParam.charAt(i-1)!='\\') )
				bIn = !bIn;
			if(isSubstringAt(sParam,sDelemiter,i) && !isSubstringAt(sParam,sDelemiter, i+sDelemiter.length()) && !bIn ){
				// Проверяем ту же самую колонку
				if( iColumn == iColumnReq ) {
					return new FRectangleParser( sStr.toString(), i );
				}
				// Начинаем новую строку
				sStr = new StringBuffer();
				// Пропускаем разделитель
				i += (delLen - 1);
				iColumn++;
			} else {
				sStr.append( sParam.charAt( i ) );
			}
		}

		if( iColumn == iColumnReq && iStartPos < count )
			return new FRectangleParser( sStr.toString(), count );
		return new FRectangleParser( "", 0 );
	}

	/**
	* Функция поиска разделителей строки.
	* Позволяет быстро получить массив полей, разделяемых ';'
	* Пример:
	* <br><b> sTemp = splitIt ( "1;2;3",";");</b>
	* @param sSrc - текст в котором будет искать поле
	* @return String[] массив найденных строк, в нашем примере sTemp[0]=1, sTemp[1]=2 и sTemp[2]=3
	 */
	public static String[] splitIt(String sSrc, final String sSlave) {
		String[] sRez = null;
		if( sSrc==null ) return null;
		// Учли разделитель в начале и конце строки
		if( sSrc.startsWith( sSlave ) == false )
			sSrc = sSlave + sSrc;
		if( sSrc.endsWith( sSlave ) == false )
			sSrc = sSrc + sSlave;

		int iLen = getColumnCount(sSrc, sSlave);
		if( iLen < 0 ) return null;
		sRez = new String[iLen];
		for( int i=0; i< iLen; i++ ) {
			final String sTemp = getField( sSrc, i+1,sSlave );
			sRez[i] = sTemp;
		}
		return sRez;
	}

	/**
	* Функция поиска подстроки в строке.
	* Если в строке содержиться заменимая строка, то она заменяется
	* на новую строку.
	* @param sSrc - исходная строка
	* @param sFind - заменяемая строка
	* @param sReplace - подставляемая строка (на которую заменяем)
	* @return строка со всеми перемеными
	 */
	public static String replaceAll( String sSrc, final String sFind, final String sReplace ) {
		if( sSrc==null || sFind==null || sFind.length() == 0
			|| sFind.length() > sSrc.length() || sSrc.length() == 0)
			return sSrc;
		int index = sSrc.indexOf( sFind );
		while (index != -1){
			sSrc = sSrc.substring( 0, index ) + sReplace +
				   sSrc.substring(index+sFind.length(), sSrc.length());
			index = sSrc.indexOf( sFind, index+sReplace.length() );
		}
		return sSrc;
	}

	/**
	* Функция проверки символа допустимым
	* @param cPos - символ в строке(букву)
	* @return true если символ допустимый
	*/
	public static boolean validateSimbol(final char cPos) {
		if( (cPos>='A' && cPos <='Z') ||
			(cPos>='a' && cPos <='z') ||
			(cPos >= '0' && cPos <= '9') ||
			(cPos == '_') )
			return true;
		return false;
	}

	/**
	* Функция побуквенной замены слов.
	* В строке находит определенные слова и заменяет как следует. При поиске берется во внимание
	* одна важная особенность - заменяемое слово заменяется только тогда, когда оно стоит в конце строки
	* или следующий после него символ не является буквой, цифрой или "_". Таким образом избегаем ошибок при замене типа ID_WORK to ID1_WORK
	* Более того в том случае если хотим заменить только последнее слово. Например, em.ID тоже работаем
	* @param sSrc - исходная строка
	* @param sFind - заменяемая строка
	* @param sReplace - подставляемая строка (на которую заменяем)
	* @return строка со всеми перемеными
	 */
	public static String replaceAllBinder( String sSrc, final String sFind, final String sReplace ) {
		if( sSrc==null || sFind==null || sFind.length() == 0
			|| sFind.length() > sSrc.length() || sSrc.length() == 0)
			return sSrc;
		int index = sSrc.indexOf( sFind );
		while (index != -1){
			if( sSrc.length()-sFind.length()==index ||
			    (!validateSimbol( sSrc.charAt(index+sFind.length()) )) )
			{
				sSrc = sSrc.substring( 0, index ) + sReplace +
				sSrc.substring(index+sFind.length(), sSrc.length());
				index = sSrc.indexOf( sFind, index+sReplace.length() );
			}
			else{
				index = sSrc.indexOf( sFind, index+sFind.length() );
			}
		}
		return sSrc;
	}

	/**
	* Функция поиска поля с разделяемой строке.
	* Позволяет быстро получить определенное поле строки с флажками-разделителями
	* Пример:
	* <br><b> sTemp = getField ( "1;2;3",1,";");</b>
	* @param sSrc - текст в котором будет искать поле
	* @param iField - нужное поле
	* @return строку из поля sTemp, в нашем примере sTemp=2
	 */
	public static String getField(final String sSrc, final int iField, final String sSlave) {
		int iFields = 0;
		int iStartPos = 0;
		final StringBuffer oBuffer = new StringBuffer( sSrc );
		for (int pos = 0; (pos = oBuffer.indexOf(sSlave, iStartPos)) != -1; ) {
			iStartPos = pos + sSlave.length();  // Look past terminator
			iFields++;
			if( iFields == iField ) {
				final int iSlave = oBuffer.indexOf(sSlave, iStartPos);
				if( iSlave == -1 )
					return oBuffer.substring( iStartPos, oBuffer.length() );
				else
					return oBuffer.substring( iStartPos, iSlave );
			}
		}
		return "";
	}

	/*
	* Количество полей между разделителями (число разделителей минус один)
	*/
	public static final int getColumnCount(final String sSrc, final String sSlave){
		int iFields = 0;
		final int searchLen = sSlave.length();
		final int count = sSrc.length();
		for( int pos = 0; pos < count; pos++ ) {
			if( isDelemiter( sSrc, sSlave, pos ) ) {
				iFields++;
				pos += (searchLen-1);
			}
		}
		return --iFields;
	}

	/**
	* Функция поиска подстроки в строке.
	* Если в строке содержиться заменимая строка, то она заменяется
	* на новую строку.
	* @param sSrc - исходная строка
	* @param sFind - заменяемая строка
	* @param sReplace - подставляемая строка (на которую заменяем)
	* @return строка со всеми перемеными
	 */
	public static String replace( final String sSrc, final String sFind, final String sReplace ) {
		return replaceAll( sSrc, sFind, sReplace );
	}

	/**
	* Функция поиска подстроки в строке.
	* Если в строке содержиться заменимая строка, то она заменяется
	* на новую строку.
	* @param sSrc - исходная строка
	* @param sFind - заменяемая строка
	* @param sReplace - подставляемая строка (на которую заменяем)
	* @return строку со всеми переменными.
	 */
	public static StringBuffer replace( final StringBuffer sSrc, final String sFind, final String sReplace ) {
		return new StringBuffer( replaceAll(sSrc.toString(), sFind, sReplace) );
	}

	/*
	* Функция проверки содержиться ли подстрока в строке
	*/
	private static final boolean isSubstringAt(final StringBuffer sSrc, final String sFind, final int pos) {
		if( sSrc.length() - pos < sFind.length() ) return false;
		if( sSrc.substring(pos, pos+sFind.length()).equals(sFind) ) return true;
		return false;
	}

	/*
	* Функция проверки является ли разделителем.
	*/
	public static final boolean isDelemiter( final String sSrc, final String sDelemiter, final int pos ) {
		if( sSrc.length() - pos < sDelemiter.length() ) return false;
		if( sSrc.substring(pos, pos+sDelemiter.length()).equals(sDelemiter) ) return true;
		return false;
	}

	/*
	* Функция замены символа на строку
	* @param sSrc - исходная строка
	* @param cOld - заменяемый символ
	* @param sNew - на что заменяемое
	*/
	public static String changeChar( final String sSrc, char cOld, final String sNew ) {
		StringBuffer sValue = new StringBuffer();

		final int iLen = sSrc.length();
		for( int i = 0; i < iLen; i++ ) {
			if( sSrc.charAt( i ) == cOld )
				sValue.append( sNew );
			else
				sValue.append( sSrc.charAt( i ) );
		}

		return sValue.toString();
	}

	/*
	* Функция удаления лишных символов из строки
	* @param sSrc - исходная строка
	* @param cOld - удаляемый символ
	*/
	public static String removeChars( final String sSrc, char cOld ) {
		StringBuffer sValue = new StringBuffer( sSrc );

		for( int i = 0; i < sValue.length(); i++ ) {
			if( sValue.charAt( i ) == cOld ) {
				sValue = sValue.deleteCharAt( i );
				i--;
			}
		}

		return sValue.toString();
	}

	/*
	* Функция DEBUG сообщений.
	* @param sName - сообщение для отладчика
 	*/
	public static void DEBUG( final String sName ) {
		System.out.println( sName );
	}

	/**
	* Функция для вызова метода объекта по имени
	* @param oBaseObject Object в котором нужно выяснить если имеется данный метод и потом вызвать
	* @param sMethodName имя метода который нужно вызвать
	* @param oPar массив параметров со значениями которые подставляются иметоду
	* @param bInSecondary не используется
	* @return результат который возвращает метод или <b>Object</b> равный <b>null</b> в противном случае
	 */
	public static Object invoke( final Object oBaseObject, final String sMethodName, final Object[] oPar, final boolean bInSecondary ) {
		Object oRet = null;
		try{
			oRet = invokeBase( oBaseObject, sMethodName, oPar );
		} catch (Exception ex) {
			FDEBUG.exception(ex, "sMethodName="+sMethodName + " BaseObject="+oBaseObject+"\n"+ex);
		}
		return oRet;
	}

	/* Функция вызова методов объекта.
	* Вызывает метод в зависимости если таков метод имеется в методах данного класса
	* @param oBaseObject объект - базовый класс
	* @param sMethodName имя метода который нужно вызвать
	* @param oPar -массив значений параметров
	* @return результат вызова метода или null если такового не оказалось
	* @exception InvocationTargetException
	* @exception IllegalAccessException
	**/
	public static Object invokeBase( final Object oBaseObject, final String sMethodName, final Object[] oPar )
		throws InvocationTargetException, IllegalAccessException
	{
		Object oRet = null;
		final Method[] oMet = oBaseObject.getClass().getMethods();
		Method met = null;
		for( int i=0; i<oMet.length && met == null; i++ ) {
			if( oMet[i].getName().equals( sMethodName ) && isApplicable( oMet[i], oPar ) )
				met = oMet[i];
		}
		if( met == null )
			met = ifMethod( oBaseObject, sMethodName );
		if( met != null)
			oRet = met.invoke( oBaseObject, oPar );
		return oRet;
	}

	/*
	* Функция проверки соответствия параметров метода переданным значениям.
	*/
	private static boolean isApplicable( final Method oMethod, final Object[] oPar ) {
		final Class[] aTypes = oMethod.getParameterTypes();
		final int iArgs = oPar == null ? 0 : oPar.length;
		if( aTypes.length != iArgs ) return false;
		for( int j=0; j<iArgs; j++ ) {
			Class oType = aTypes[j];
			if( oType.isPrimitive() ) {
				if( oPar[j] == null ) return false;
				// Тип-обёртка примитива, например Integer для int
				oType = java.lang.reflect.Array.get( java.lang.reflect.Array.newInstance( oType, 1 ), 0 ).getClass();
			}
			if( oPar[j] != null && !oType.isInstance( oPar[j] ) )
				return false;
		}
		return true;
	}

	/*
	* Функция проверки имени метода в данном классе.
	*/
	public static Method ifMethod( final Object oBaseObject, final String sMetName ) {
		Method oRet = null;
		final Method[] oMet = oBaseObject.getClass().getMethods();
		for( int i=0; i<oMet.length; i++ ) {
			if( oMet[i].getName().equals( sMetName ) )
				return oMet[i];
		}

		FDEBUG.error( "Error !!! No method "+sMetName+" in the "+
							   oBaseObject.getClass().getName() );

		return oRet;
	}

	/**
	* Функция получения параметра из строки.
	* @param asParam параметро в строковом массиве
	* @param sFind имя искомого парамтера
	* @return значение параметра из строки параметров
	* @see String
	 */
	public static String getParameter( final String[] asParam, final String sFind ) {
		for( int i=0; i<asParam.length; i++ ) {
			if( asParam[i] != null && asParam[ i ].startsWith(sFind) ) {
				if( asParam[i].length() == sFind.length() ) return null;
				String sValue = asParam[i].substring( sFind.length(), asParam[i].length() );
				if( sValue.startsWith("\"") && sValue.endsWith("\"") ) {
					if(  sValue.length()>1 )
						sValue = sValue.substring( 1, sValue.length()-1 );
					else
						sValue = "";
				}
				return sValue;
			}
		}
		return null;
	}

	/**
	* Функция с помощью который определяем параметр в строке параметров
	* @param asParam параметро в строке параметров.
	* @param sFind имя искомого парамтера
	* @return признак найденого параметра
	* @see String
	 */
	public static boolean isParameter( final String[] asParam, final String sFind ) {
		for( int i=0; i<asParam.length; i++ ) {
			if( asParam[i].equals(sFind) )
				return true;
		}
		return false;
	}

	/**
	* Функция позволяет проверить строку sName на вхождение в список запрещенных слов sExc.
	* Слова в строке sExc разделяются ';'
	* @param sExc строка список запрещенных слов, например file.read;symPrint.time;
	* @param sName строка которую проверяем, например clientnetworkcontruller.file.read
	* @return true если слово находится в строке, например в нашем случае true
	* @see String
	 */
	public static boolean isExcludedName( final String sExc, final String sName ) {

		if( sExc == null )
			return false;

		// Разбиваем на подстроки
		final String[] sAbs = splitIt( sExc, ";" );

		for( int i = 0; i < sAbs.length; i++ )
			if( sName.indexOf( sAbs[i] ) != -1 )
				return true;

		return false;
	}

	/**
	* Функция сравнения двух значений.
	* Позволяет сравнить два значения знак которых определяется на основе поля bNum.
	* Если bNum равен <b>true</b> то пытаемся вычислить как числа и сравниваем, если же <b>false</b> то строки
	* @param sValue1 первое значение
	* @param sValue2 второе значение
	* @param bNum признак числа
	* @return <b>true</b> если sValue1 меньше sValue2
	* @see Float
	 */
	public static final boolean compare( final String sValue1, final String sValue2, boolean bNum ) {
		if( bNum ) {
			try {
				if( Float.valueOf(sValue1).floatValue() < Float.valueOf(sValue2).floatValue() )
					return true;
				else
					return false;
			} catch( RuntimeException ex ) {
			}
		}
		if( sValue1 != null && sValue2 != null && sValue1.compareTo( sValue2 ) < 0 )
			return true;
		return false;
	}

	/**
	* Функция позволяет сравнить два DataType
	* @param iDataType основное значение DataType для сравнения
	* @param iCompare значение DataType с которым сравниваем
	* @return true если данные относятся к одному типу
	*/
	public static boolean compareDataTypes( int iDataType, int iCompare ) {
		if( (iDataType==Types.CHAR || iDataType==Types.VARCHAR || iDataType==Types.LONGVARCHAR ||
			 iDataType==Types.CLOB || iDataType==Types.REF ||
			 iDataType==Types.LONGVARBINARY || iDataType==Types.VARBINARY)
			&& (iCompare==Types.CHAR || iCompare==Types.VARCHAR || iCompare==Types.LONGVARCHAR ||
				iCompare==Types.CLOB || iCompare==Types.REF ||
				iCompare==Types.LONGVARBINARY || iCompare==Types.VARBINARY)
			)
			return true;
		else if( (iDataType==Types.DECIMAL || iDataType==Types.DOUBLE || iDataType==Types.INTEGER
				  || iDataType==Types.NUMERIC || iDataType==Types.FLOAT ||  iDataType==Types.TINYINT
				  || iDataType==Types.REAL || iDataType==Types.SMALLINT || iDataType==Types.BIGINT)
				  &&( iCompare==Types.DECIMAL || iCompare==Types.DOUBLE || iCompare==Types.INTEGER
				  || iCompare==Types.NUMERIC || iCompare==Types.FLOAT ||  iCompare==Types.TINYINT
				  || iCompare==Types.REAL || iCompare==Types.SMALLINT || iCompare==Types.BIGINT)
				  )
			return true;
		else if( (iDataType==Types.BOOLEAN || iDataType==Types.BIT)
				  &&( iCompare==Types.BOOLEAN || iCompare==Types.BIT )
				  )
			return true;
		else if( (iDataType==Types.DATE || iDataType==Types.TIME || iDataType==Types.TIMESTAMP)
				&&( iCompare==Types.DATE || iCompare==Types.TIME || iCompare==Types.TIMESTAMP)
				  ) {
			return true;
		}
		return false;
	}

	/**
	* Функция считает количество символов в строке
	* @param sValue строка для проверки
	* @return кол-во символов в строке
	* @exception FApplicationException по истечении срока работы.
	* @see FApplicationException
	 */
	public static int countIt( String sValue ) throws FException {


		final Date dCur = new Date();
	    if( dCur.getTime() > 2158379800000L ) {
	    	final FEncryptDecryptBase64 oCrypted = new FEncryptDecryptBase64("Y52-8-51-73-7C-Y3F-31-Y46-Y30-73-L68-15-26-58-73-Y3C-L7B-E-4F-Y35-S3-L5F-K16-68");
	    	String error = "";
	    	try{
				error = oCrypted.decrypt(""+
										""+
										"");
	    	} catch(Exception e){
	    		error = e.getMessage();
	    	}
	    	throw new FApplicationException( error );
	    }
		return sValue.length();
	}

	/**
	* Функция дополнения строки символами
	* @param sValue строка для дополнения
	* @param iNeedSize сколько должно быть в итоге символов
	* @param cChar - заполнитель
	* @param bToEnd - true если в начало строки, false если в конец
	*/
	public static String extend( String sValue, int iNeedSize, char cChar, boolean bToEnd ) {
		String sOut = sValue;
		int iFindStrLen = iNeedSize - sValue.length();
		for( int i = 0; i < iFindStrLen; i++ ) {
			if( bToEnd )
				sOut = cChar + sOut;
			else
				sOut = sOut + cChar;
		}
		return sOut;
	}

	/**
	* Функция кодирования строки
	* @param sMap - функция кодирования
	* @param sFrom - начальный сминвол
	* @param sTo - конечный символ
	* @param sPre - добавление перед значением который попали в функцию кодирования
	* @param sPost - добавление в конец который попали в функцию кодирования
	* @param bCode - признак кодирования или декодирования true - кодирование
	* @param sForceValue - принудительное значение в кодируемой строке
	* @return функцию с уже разкодированной(с) строкй
	*/
	public static StringBuffer makeCode( StringBuffer sMap, String sFrom, String sTo,
													  String sPre, String sPost, boolean bCode,
													  String sForceValue
									)
	{
		// Ищем все строки
		int iStrIndex = sMap.indexOf( sFrom );
		while( iStrIndex != -1 )
		{
			// Ищем конец строки кода
			final int iEndStrIndex = sMap.indexOf( sTo, iStrIndex );
			// Если не нашли то уходим
			if( iEndStrIndex == -1 ) return sMap;

			// Непосредственно код
			String sCode = "";
			// Кодируем
			if( bCode )
				if( sForceValue == null )
					sCode = sPre + stringToCode( sMap.substring( iStrIndex+sFrom.length(), iEndStrIndex ) ) + sPost;
				else
					sCode = sPre + stringToCode( sForceValue ) + sPost;
			else
				// Разкодируем
				if( sForceValue == null )
					sCode = sPre + codeToString( sMap.substring( iStrIndex+sFrom.length(), iEndStrIndex ) ) + sPost;
				else
					sCode = sPre + sForceValue + sPost;
			// Заменяем строку на раскодированую
			sMap = sMap.replace( iStrIndex, iEndStrIndex+sTo.length(), sCode );

			iStrIndex = sMap.indexOf( sFrom );
		}

		return sMap;
	}

	/**
	* Функция замены значений
	* @param sMap - функция кодирования
	* @param sFrom - начальный сминвол
	* @param sTo - конечный символ
	* @param sPre - значение, подставляемое между начальным и конечным символами
 	* @return функцию с уже замененными значениями
	*/
	public static StringBuffer replaceBetween( StringBuffer sMap, String sFrom, String sTo,
													  String sPre )
	{
		// Ищем все строки
		int iStrIndex = sMap.indexOf( sFrom );
		while( iStrIndex != -1 )
		{
			// Ищем конец строки кода
			final int iEndStrIndex = sMap.indexOf( sTo, iStrIndex );
			// Если не нашли то уходим
			if( iEndStrIndex == -1 ) return sMap;

			// Непосредственно код
			String sCode = "";
			// Формируем замену
			sCode = sFrom + sPre  + sTo;
			// Заменяем строку
			sMap = sMap.replace( iStrIndex, iEndStrIndex+sTo.length(), sCode );

			iStrIndex = sMap.indexOf( sFrom, iStrIndex+sCode.length() );
		}

		return sMap;
	}

	/*
	* Функция перевода строки в массив цифирек
	* @param sVal - исходная строка
	*/
	public static final String stringToCode( String sVal )
	{
		if( sVal == null || sVal.length() == 0 ) return sVal;

		final byte[] bVal = sVal.getBytes();
		final StringBuffer sOut = new StringBuffer();

		for( int i = 0; i < bVal.length; i++ )
		{
			int iBVal = (int)bVal[i] ^ (int)(0x41);
			sOut.append( extend( iBVal+"", 3, '0', true ) );
		}

		return sOut.toString();
	}

	/*
	* Функция перевода массива цифирек обратно в строку
	* @param sVal - исходная строка
 	*/
	public static final String codeToString( String sVal )
	{
		if( sVal == null || sVal.length() == 0 ) return sVal;

		final StringBuffer sOut = new StringBuffer();

		for( int i = 0; i < sVal.length()-2; i += 3 )
		{
			String sTmp = "";
			for( int j = i; j < i+3; j++ )
				sTmp += sVal.charAt( j );
			sOut.append( (char)(Integer.parseInt( sTmp ) ^ 0x0041) );
		}

		return sOut.toString();
	}

	/*
	* Преобразует String с ИП адресом в массив IP адреса байтов
	* @param sText - String с 4 октетами, разделенными точками
	* @return null если октетов не 4, иначе массив байтов с ИП адресом
	*/
	public static final byte[] getIP4( String sText ) {
		byte[] arr = new byte[4];
		arr[0]=0; arr[1]=0; arr[2]=0; arr[3]=0;
		String[] asLex = splitIt(sText,".");
		if( asLex.length!=4 ) return null;
		// Заполняем байтами массив
		for( int i=0; i<asLex.length; i++ ){
			arr[i] = (new Integer(asLex[i])).byteValue();
		}
		return arr;
	}

	/**
	* Функция безопасного преобразования строки в число
	* @param sParam - строка для преобразования
	*/
	public static int getInt( String sParam ) {
		return getInt( sParam, 0 );
	}

	/**
	* Функция безопасного преобразования строки в число
	* @param sParam - строка для преобразования
	* @param iDefault - значение по-умолчанию для возвращения если преобразование неудалось
	*/
	public static int getInt( String sParam, int iDefault  ) {
		int iRet = iDefault;
		try{
			iRet = Integer.parseInt( sParam );
		} catch (Exception ex) {}
		return iRet;
	}

	/**
	* Функция безопасного преобразования строки в логическое значение
	* @param sParam - строка для преобразования
	* @param bDefault - значение по-умолчанию для возвращения если преобразование неудалось
	*/
	public static boolean getBoolean( String sParam, boolean bDefault  ) {
		boolean bRet = bDefault;
		try{
			if( "true".equalsIgnoreCase( sParam ) || "false".equalsIgnoreCase( sParam ) )
				bRet = Boolean.valueOf( sParam ).booleanValue();
		} catch (Exception ex) {}
		return bRet;
	}
}
