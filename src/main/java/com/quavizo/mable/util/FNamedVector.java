package com.quavizo.mable.util;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
 Класс FNamedVector описывает объект, который представляет собой массив элеентов наследников класса Object,
 в дополнение к базовым методам Vector в нем добавлены дополнительные методы для работы с элементами содержащими
 имена. То есть элементы которые наследуют от интерфейса FNameInterface и имеют некоторое имя.
 @see FException
 @see FNameInterface
 @see FCloneInterface
 */
public class FNamedVector extends Vector implements Serializable, Cloneable {

	/**
	* Конструктор
	*/
	public FNamedVector(){
		super();
	}

	/**
	* Функция создания дубликата вектора.
	* Используется интерфейс FCloneInterface.
	*/
	public synchronized Object clone() {
		Object oReturn = null;
		oReturn = super.clone();

		int iIndex = 0;
		final Enumeration eEnum = ((FNamedVector)oReturn).elements();
	    while( eEnum.hasMoreElements() ){
			final Object oTemp = eEnum.nextElement();
			if( oTemp instanceof FCloneInterface ){
				final Object o = ((FCloneInterface)oTemp).clone();
				((FNamedVector)oReturn).set(iIndex, o);
			}
			iIndex++;
		}
		return oReturn;
	}

	/**
	* Функция создания клона BASE
	*/
	public synchronized Object cloneBase(){
		return super.clone();
	}

	/**
	* Получение объекта по имени
	* @param sName - имя элемента
	* @return Object найденный объектю
	* @exception FSystemException - исключение базового системного класса
	*/
	public synchronized Object getNamed( final String sName ) throws RemoteException, FException {
		try{
			// Перебираем все объекты в поисках того который требуется
			final Enumeration eNum = elements();
			while (eNum.hasMoreElements()) {
				final Object oRet = eNum.nextElement();
				if( sName.equals( ((FNameInterface)oRet).getName() ) )
					return oRet;
			}
		} catch (Exception ex) {
			throw new FSystemException(notNameInterfaceMessage, ex);
		}
		throw new FSystemException("Object '"+sName +"' does not exists !" );
	}

	/**
	* Добавление объекта в список
	* @param sName - имя элемента
	* @param oValue - собственно сам объект
	* @exception FSystemException - исключение базового системного класса
	* @exception RemoteException RMI исключение
	*/
	synchronized public void addNamedValue( final String sName, final Object oValue ) throws RemoteException, FException {
		try{
			if( isNamedElement(sName) == false )
				super.add(new FNamedValue( sName, oValue ));
		} catch( Exception ex ) {
			FDEBUG.exception(ex, notNameInterfaceMessage+ex.getMessage());
			throw new FSystemException(notNameInterfaceMessage, ex);
		}
	}

	/**
	* Получение индекса объекта по имени
	* @param sName - имя элемента
	* @return int - ищщем значение нужного индекса
	* @exception FSystemException - исключение базового системного класса
	* @exception RemoteException - исключение RMI
	*/
	public synchronized int getIndex( final String sName ) throws RemoteException, FException {
		// Перебираем все объекты в поисках того который требуется
		int iIndex = 0;
		final Enumeration eNum = elements();
		while (eNum.hasMoreElements()) {
			final Object oRet = eNum.nextElement();
			if( sName.equals( ((FNameInterface)oRet).getName() ) )
				return iIndex;
			iIndex++;
		}
		return -1;
	}

	/**
	 * Быстрый поиск элемента в векторе
	 * @param sName String Имя элемента
	 * @return Object найденный объект или null
	 */
	synchronized public Object getNamedFast( final String sName ) throws RemoteException, FException
	{
		try
		{
			// Перебираем все объекты в поисках того который требуется
			final Enumeration eNum = elements();
			while (eNum.hasMoreElements()) {
				final Object oRet = eNum.nextElement();
				if( sName.equals( ((FNameInterface)oRet).getName() ) )
					return oRet;
			}
		} catch (Exception ex) {
			return null;
		}
		return null;
	}
	/**
	* Функция удаления именнового объекта
	* @param sName - имя элемента
	* @exception FSystemException - системное исключение
	*/
	public synchronized void removeNamed( final String sName ) throws RemoteException, FException {
		try{
			// Перебираем все объекты в поисках того который нужно удалить
			for( int i = 0; i < size(); i++ )
				if( sName.equals( ((FNameInterface)get( i )).getName() ) ) {
					super.remove( i );
					return;
				}
		} catch (Exception ex) {
			FDEBUG.exception(ex, notNameInterfaceMessage+ex.getMessage());
			throw new FSystemException(notNameInterfaceMessage, ex);
		}
		throw new FSystemException("Object '"+sName +"' does not exists !" );
	}

	/**
	 * Установка именованного элемента в векторе
	 * @param oMember Object - объект который нужно сохранить
	 * @param sName - поле "имя"
	 * @return Object - исходный объект (перезаписанный)
	 * @exception FSystemException - исключение базового системного класса
	 */
	public synchronized Object setNamed( final Object oMember, final String sName ) throws RemoteException, FException {
		try{
			// Перебираем все объекты в поисках того который нужно заменить
			for( int i = 0; i < size(); i++ ){
				if( sName.equals( ((FNameInterface)get( i )).getName() ) )
					return super.set( i, oMember );
			}
		} catch (Exception ex) {
			FDEBUG.exception(ex, notNameInterfaceMessage+ex.getMessage());
			throw new FSystemException(notNameInterfaceMessage, ex);
		}
		throw new FSystemException("Object '"+sName +"' does not exists !" );
	}

	/**
	* Поиск именованого элемента в векторе
	* @param sName - проверяемое имя поле имя
	* @exception RemoteException -- исключение RMI
	* @exception FSystemException - системное исключение
	* @return int индекс найденого элемента или -1 если такового небыло в массиве.
	*/
	 synchronized public int ifNamedElement( final String sName ) throws RemoteException, FException {
		Object oRet = null;
		try{
			// Перебираем все объекты в поисках того который нужно найти
			for( int i = 0; i < size(); i++ ){
				oRet = get( i );
				if( oRet != null && sName.equals( ((FNameInterface)oRet).getName() ) )
					return i;
			}
			return -1;
		} catch (Exception ex) {
			FDEBUG.exception(ex, notNameInterfaceMessage+ex.getMessage());
			throw new FSystemException(notNameInterfaceMessage, ex);
		}
	}

	/**
	* Поиск элемента в векторе
	* @param sName - проверяемое имя поле имя
	* @exception RemoteException -- исключение RMI
	* @exception FSystemException - системное исключение
	* @return true если искомый элемент есть в массиве.
	*/
	synchronized public boolean isNamedElement( final String sName ) throws RemoteException, FException {
		if( ifNamedElement( sName ) != -1 )
			return true;
		return false;
	}

	/** Попытка доступа к элементу по номеру
	* Переопределнный метод
	* @exception RemoteException исключение RMI
	*/
	synchronized public Object getNamed(int index) throws RemoteException {
		if( index<size() && index>-1 )
			return get(index);
		return null;
	}

	/*
	 * Сообщение об ошибке несоответствия типа
	 */
	private static String notNameInterfaceMessage = " The value does not implement FNameInterface interface !\n";
}
