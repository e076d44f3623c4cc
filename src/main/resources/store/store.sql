-- STORE example schema; run by the H2 connection's INIT, so it only fills an empty table.
CREATE TABLE IF NOT EXISTS PRODUCT (
  PRODUCTID INT PRIMARY KEY,
  DESCRIPTION VARCHAR(60) NOT NULL,
  SHELFID VARCHAR(10),
  PRICE DECIMAL(10,2),
  ADDED DATE
);
INSERT INTO PRODUCT SELECT * FROM (VALUES
  (1, 'Pencil', 'A-01', 0.50, DATE '2005-06-01'),
  (2, 'Notebook', 'A-02', 2.40, DATE '2005-12-31'),
  (3, 'Stapler', 'B-01', 7.90, DATE '2006-01-15'),
  (4, 'Desk lamp', 'C-03', 24.00, DATE '2006-02-20'),
  (5, 'Scissors', 'B-02', 4.30, DATE '2006-03-05')
) WHERE NOT EXISTS (SELECT 1 FROM PRODUCT);
-- one row each time the scheduled action STOCKCHECK (store/mable-pip.xml) runs on a product
CREATE TABLE IF NOT EXISTS STOCKCHECK (
  PRODUCTID INT,
  CHECKED TIMESTAMP
);
