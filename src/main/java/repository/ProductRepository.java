package repository;

import base.BaseRepository;

/** The product screens' page state. */
public class ProductRepository extends BaseRepository {
}
